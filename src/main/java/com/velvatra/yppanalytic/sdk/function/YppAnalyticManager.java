/*
 * Holds the analytics SDK's global settings. Callers chain setters on a Builder from newBuilder,
 * then call build, which publishes that builder as the shared config and sets isInit. Until build
 * runs, getContext and getServerUrl return null. The getters copy config into a local first, so a
 * concurrent build cannot replace it between the null check and the field read.
 */
package com.velvatra.yppanalytic.sdk.function;

import android.app.Application;

import com.velvatra.yppanalytic.sdk.utils.Constant;

/**
 * Starts the analytics SDK: {@link Builder#build} keeps the app's settings, which each record is
 * stamped with and the uploads are sent by (the batch size is the upload threshold), and lets
 * {@link AnalyticProvider} upload.
 */
public class YppAnalyticManager {
    /**
     * Set to true only by build; nothing here sets it back.
     */
    public static volatile boolean isInit = false;
    /**
     * The published builder is the config itself, so setters called on it after build also change
     * what later reads see.
     */
    static volatile Builder config;

    public static Builder newBuilder(Application application) {
        return new Builder(application);
    }

    public static Application getContext() {
        Builder builder = config;
        // Null before build; callers such as the network check treat that as no context.
        return builder == null ? null : builder.application;
    }

    public static String getServerUrl() {
        Builder builder = config;
        return builder == null ? null : builder.serverUrl;
    }

    public static class Builder {
        final Application application;
        String appId;
        String appName;
        String appVersion;
        String channel;
        String deviceId;
        String userId;
        String serverUrl;
        boolean debug;
        String platform;
        String sessionId;
        long uploadInterval;
        int batchSize;

        Builder(Application application) {
            this.application = application;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setUploadInterval(long uploadInterval) {
            this.uploadInterval = uploadInterval;
            return this;
        }

        public Builder setBatchSize(int batchSize) {
            this.batchSize = batchSize;
            return this;
        }

        public void build() {
            // A batchSize of 0 or less, including one never set, leaves both thresholds as they
            // are.
            if (batchSize > 0) {
                // The batch size becomes the number of records that triggers an upload.
                Constant.uploadThreshold = batchSize;
                // The database flush threshold can only be lowered to the batch size, never
                // raised: with flush 50 and batch 20 it becomes 20, with flush 10 and batch 20 it
                // stays 10.
                Constant.dbFlushThreshold = Math.min(Constant.dbFlushThreshold, batchSize);
            }
            // config is written before isInit, and both are volatile, so a reader that sees isInit
            // true also sees this config.
            config = this;
            isInit = true;
        }
    }
}
