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
        IServerSmidCallback callback = serverIdCallback;
        if (callback != null && !deviceId.isEmpty()) {
            callback.onSuccess(deviceId);
        }
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    private static volatile IServerSmidCallback serverIdCallback;
    private static SmOption option;

    /** Told of the device id once the SDK's server hands it back. */
    public interface IServerSmidCallback {
        void onSuccess(String smid);

        void onError(int code);
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
        serverIdCallback = callback;
    }

    /** Starts the SDK with the app's settings; the id comes from its server (see {@link #setDeviceId}). */
    public static void create(android.content.Context context, SmOption smOption) {
        option = smOption;
    }

    /** The app's settings for the SDK. */
    public static class SmOption {
        private String channel;
        private String organization;
        private String appId;
        private String ainfoKey;
        private String publicKey;
        private java.util.Set<String> notCollect;
        private boolean usingHttps;

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAinfoKey(String ainfoKey) {
            this.ainfoKey = ainfoKey;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setNotCollect(java.util.Set<String> notCollect) {
            this.notCollect = notCollect;
        }

        public void setUsingHttps(boolean usingHttps) {
            this.usingHttps = usingHttps;
        }
    }
}
