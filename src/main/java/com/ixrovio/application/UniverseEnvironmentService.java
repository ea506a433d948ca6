/*
 * Answers the environment queries for this app from live sources: the app id from AppId.XXQ, which
 * getNewAppId repeats, and the user id and token from AccountService. The channel comes from
 * AppUtil and the device id from the Shumei SmAntiFraud SDK. The region is fixed to "CN" and
 * overseas to false.
 */
package com.ixrovio.application;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ishumei.smantifraud.SmAntiFraud;
import com.mivomex.common.util.AppUtil;
import com.velvatra.accountservice.AccountService;
import com.velvatra.commonlib.utils.app.AppId;
import com.velvatra.environment.IEnvironmentService;
import com.velvatra.util.base.EnvUtil;

/**
 * The Universe app's environment (IEnvironmentService, which core's EnvironmentService looks up
 * through ARouter): its context, build, app id, channel, device and the signed-in account.
 */
public class UniverseEnvironmentService implements IEnvironmentService {

    private Context context;

    @Override
    public void init(Context context) {
        // Keeping the application context avoids holding an activity. init must run first, because
        // isDebug, getVersion and getContext read this field.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isDebug() {
        return EnvUtil.isDebuggable(context);
    }

    @Override
    public String getAppId() {
        return String.valueOf(AppId.XXQ.getId());
    }

    @Override
    public String getVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty version rather than an exception.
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
        return AccountService.getInstance().getUid();
    }

    @Override
    public String getToken() {
        return AccountService.getInstance().getToken();
    }

    @Override
    public String getChannel() {
        return AppUtil.getChannel();
    }

    @Override
    public String getRegion() {
        return "CN";
    }

    @Override
    public String getNewAppId() {
        // Delegating keeps the new app id equal to getAppId.
        return getAppId();
    }

    @Override
    public String getDeviceId() {
        return SmAntiFraud.getDeviceId();
    }
}
