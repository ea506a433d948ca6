/*
 * Answers the environment queries for this app mostly with fixed values: app id 110 also serves as
 * the user id and the new app id, the channel is "official", the region is "CN", and it is never
 * overseas. Login state and token come from AccountService, and the device id from
 * AppUtil.getUdid. The debug flag and version are read from the context that init stores.
 */
package com.gudu.service;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvatra.accountservice.AccountService;
import com.velvatra.environment.IEnvironmentService;
import com.velvatra.util.base.AppUtil;
import com.velvatra.util.base.EnvUtil;

/**
 * The BX app's environment (route /environment/service): its id (110, which the BX code also reads
 * as getUserId), version, channel and region, the device id, and whether a user is signed in.
 */
@Route(path = "/environment/service")
public class GuduEnvironmentService implements IEnvironmentService {

    private static final String APP_ID = "110";

    private Context context;

    @Override
    public void init(Context context) {
        // The application context is kept so the service does not hold on to an activity. init
        // must run before isDebug, getVersion or getContext use it.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isDebug() {
        return EnvUtil.isDebuggable(context);
    }

    @Override
    public String getAppId() {
        return APP_ID;
    }

    @Override
    public String getVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found yields an empty version string.
            return "";
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isOverseas() {
        return false;
    }

    @Override
    public boolean isLoggedIn() {
        return AccountService.getInstance().isLogin();
    }

    @Override
    public String getUserId() {
        return APP_ID;
    }

    @Override
    public String getToken() {
        return AccountService.getInstance().getToken();
    }

    @Override
    public String getChannel() {
        return "official";
    }

    @Override
    public String getRegion() {
        return "CN";
    }

    @Override
    public String getNewAppId() {
        return APP_ID;
    }

    @Override
    public String getDeviceId() {
        return AppUtil.getUdid();
    }
}
