package com.velvatra.sona.data.entity;

/**
 * A room's media app credentials: the supplier's app id and its sign (bytes written as
 * comma-separated "0x.." values).
 */
public class AppInfo {
    private long appId;
    private String appSign;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getAppSign() {
        return appSign;
    }

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }
}
