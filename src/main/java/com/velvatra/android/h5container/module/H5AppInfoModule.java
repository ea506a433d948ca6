package com.velvatra.android.h5container.module;

/**
 * The app's identity as the H5 pages are told it; the app hands it to H5Manager through its
 * Builder. The apps name some values differently (the version, the environment): each name answers
 * the other's value where an app gives only one.
 */
public interface H5AppInfoModule {

    String getDeviceId();

    String getAccessToken();

    String getChannel();

    String getAppId();

    String getExtraInfo();

    String getNetworkType();

    default String getVersion() {
        return getAppVersion();
    }

    default String getAppVersion() {
        return getVersion();
    }

    /** 0 online, 1 offline test, 2 online test (pre-release). */
    default String getEnv() {
        return getEnvironment();
    }

    default String getEnvironment() {
        return getEnv();
    }

    default String getAppName() {
        return null;
    }

    default String getAppCode() {
        return null;
    }

    default String getUserAgent() {
        return null;
    }
}
