package com.alberio.p2p.wsrtcmanager;

/**
 * Stand-in for the P2P streaming SDK's settings (its native library and the rest of the SDK are not
 * in the tree): the values WsRTCManager hands to the native side.
 */
public class WsRTCParams {
    public static final int RTC_LOG_ERROR = 4;

    private boolean enableDtls;
    private boolean enableAAC;
    private boolean muxAAC;
    private String aacFormat;
    private int logLevel;

    public void setEnableDtls(boolean enableDtls) {
        this.enableDtls = enableDtls;
    }

    public void setEnableAAC(boolean enableAAC) {
        this.enableAAC = enableAAC;
    }

    public void setMuxAAC(boolean muxAAC) {
        this.muxAAC = muxAAC;
    }

    public void setAACFormat(String aacFormat) {
        this.aacFormat = aacFormat;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
