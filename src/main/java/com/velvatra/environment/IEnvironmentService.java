package com.velvatra.environment;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * What each app tells the shared libraries about itself; its implementation is an ARouter
 * provider that EnvironmentService looks up.
 */
public interface IEnvironmentService extends IProvider {

    boolean isDebug();

    String getAppId();

    String getVersion();

    Context getContext();

    boolean isOverseas();

    boolean isLoggedIn();

    String getUserId();

    String getToken();

    String getChannel();

    String getRegion();

    /** The app id the newer services register with (a number, as text). */
    String getNewAppId();

    String getDeviceId();

    /** The build's ABI flavor (such as "arm64V8a"); empty for a build without one. */
    default String getFlavor() {
        return "";
    }
}
