/*
 * Supplies the H5 container with app, user and environment details, reading them from the app's
 * singletons on each call without caching. getEnvType maps the debug environment to a number, and
 * both getEnv and getUserAgent reuse it. A few getters return fixed literals or null.
 */
package com.bx.h5.module;

import com.bx.repository.BxAppInfoHelper;
import com.bx.repository.UserManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.module.H5AppInfoModule;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.AppUtil;
import com.velvatra.util.base.NetworkUtils;

public class BxAppInfoModule implements H5AppInfoModule {

    @Override
    public String getDeviceId() {
        AppMethodBeat.i(5134);
        String deviceId = BxAppInfoHelper.getInstance().getDeviceId();
        AppMethodBeat.o(5134);
        return deviceId;
    }

    @Override
    public String getAccessToken() {
        AppMethodBeat.i(5133);
        String accessToken = UserManager.getInstance().getAccessToken();
        AppMethodBeat.o(5133);
        return accessToken;
    }

    @Override
    public String getAppName() {
        return "MVP";
    }

    @Override
    public String getChannel() {
        AppMethodBeat.i(5137);
        String channel = EnvironmentService.getInstance().getChannel();
        AppMethodBeat.o(5137);
        return channel;
    }

    @Override
    public String getVersion() {
        AppMethodBeat.i(5140);
        String version = EnvironmentService.getInstance().getVersion();
        AppMethodBeat.o(5140);
        return version;
    }

    @Override
    public String getEnv() {
        AppMethodBeat.i(5138);
        // Gives the environment number as text, for example "1" in a test environment.
        String envType = String.valueOf(getEnvType());
        AppMethodBeat.o(5138);
        return envType;
    }

    @Override
    public String getUserAgent() {
        AppMethodBeat.i(5139);
        // Joins a fixed prefix, the version name, the token and the environment number. With
        // version name 2.3.0, token abc and a test environment, the string ends in /2.3.0/abc
        // yppenv/1.
        String userAgent = "velvatra/" + AppUtil.getVersionName() + "/" + BxAppInfoHelper.getInstance().getToken() + " yppenv/" + getEnvType();
        AppMethodBeat.o(5139);
        return userAgent;
    }

    @Override
    public String getAppId() {
        AppMethodBeat.i(5141);
        String appId = EnvironmentService.getInstance().getAppId();
        AppMethodBeat.o(5141);
        return appId;
    }

    @Override
    public String getAppCode() {
        return "mvp";
    }

    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public String getNetworkType() {
        AppMethodBeat.i(5136);
        // The network type is read through the context that EnvironmentService holds.
        String networkType = NetworkUtils.getNetworkType(EnvironmentService.getInstance().getContext());
        AppMethodBeat.o(5136);
        return networkType;
    }

    /**
     * 通过DebugService判断当前的环境
     */
    public int getEnvType() {
        // Each return calls AppMethodBeat.o first so the i/o calls stay paired.
        AppMethodBeat.i(5142);
        // Pre-release is checked first, so if both checks were true the result is 2. Test alone
        // gives 1, and anything else gives 0.
        if (DebugService.getInstance().isPreEnvironment()) {
            AppMethodBeat.o(5142);
            return 2;
        } else if (DebugService.getInstance().isTestEnvironment()) {
            AppMethodBeat.o(5142);
            return 1;
        }
        AppMethodBeat.o(5142);
        return 0;
    }
}
