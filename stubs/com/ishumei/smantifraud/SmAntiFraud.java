package com.ishumei.smantifraud;

/**
 * Stand-in for the Shumei device fingerprint SDK (not served by the registry). It has no server
 * to register the device with: the device id stays empty.
 */
public class SmAntiFraud {

    public static String getDeviceId() {
        return "";
    }

    public static String getSDKVersion() {
        return "stand-in";
    }
}
