/*
 * Carries the settings an analytics uploader is initialised with: app, channel, device, user and
 * session ids, server address, debug flag, platform, upload interval and batch size. It is a plain
 * bean, with a getter and setter for each field and no checks or conversions.
 */
package com.velvatra.analytic.entity;

/**
 * What the analytics SDK is started with: the app, the device, the user and where and how often
 * records are uploaded.
 */
public class AnalyticInitModel {
    /**
     * Each field keeps its Java default (null, false or 0) until its setter is called.
     */
    private String appId;
    private String appName;
    private String appVersion;
    private String channel;
    private String deviceId;
    private String userId;
    private String serverUrl;
    private boolean debug;
    private String platform;
    private String sessionId;
    /**
     * Stored as given, with no unit or range enforced here; it is 0 if never set.
     */
    private long uploadInterval;
    /**
     * Any int is accepted, including zero or negative values; it is 0 if never set.
     */
    private int batchSize;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Named getDebug rather than isDebug; it returns false unless setDebug(true) was called.
     */
    public boolean getDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getUploadInterval() {
        return uploadInterval;
    }

    public void setUploadInterval(long uploadInterval) {
        this.uploadInterval = uploadInterval;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }
}
