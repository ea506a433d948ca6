package com.g.gysdk;

import android.content.Context;

/**
 * Stand-in for the Getui one-key login SDK (not served by the registry). One-key login asks the
 * SIM's carrier for the number, which this device has none to ask: the pre-login and the login
 * answer failed (code -20301, no carrier), so the app falls back to signing in by code.
 */
public final class GYManager {
    private static final GYManager INSTANCE = new GYManager();
    private static final int NO_CARRIER = -20301;

    private boolean debug;

    public static GYManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getVersion() {
        return "stand-in";
    }

    public void init(Context context) {
    }

    public void ePreLogin(int timeout, GyCallBack callback) {
        callback.onFailed(new GYResponse(NO_CARRIER, "no carrier to ask", null, null));
    }

    public void login(int timeout, Object config, GyCallBack callback) {
        callback.onFailed(new GYResponse(NO_CARRIER, "no carrier to ask", null, null));
    }

    public boolean isPreLoginResultValid() {
        return false;
    }
}
