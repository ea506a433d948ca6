package com.elralix.net.bean;

/**
 * Network settings given to NetModule.init.
 */
public class NetConfig {

    public long connectTimeout = 15;

    public long readTimeout = 15;

    public long writeTimeout = 15;

    /** Whether requests are written to the Logan log. */
    public boolean loganEnable = true;

    public NetConfig loganEnable(boolean enable) {
        loganEnable = enable;
        return this;
    }
}
