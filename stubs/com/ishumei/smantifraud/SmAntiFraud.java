package com.ishumei.smantifraud;

/**
 * Stand-in for the Shumei anti-fraud SDK (not served by the registry). The SDK's device id comes
 * from its server, which can't be had here: until {@link #setDeviceId} gives one (as the SDK would
 * on its server's answer), there is no id and {@link #getDeviceId} answers "".
 */
public class SmAntiFraud {
    private static volatile String deviceId = "";

    public static String getDeviceId() {
        return deviceId;
    }

    /** The id the SDK's server would have handed back. */
    public static void setDeviceId(String id) {
        deviceId = id == null ? "" : id;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }
}
