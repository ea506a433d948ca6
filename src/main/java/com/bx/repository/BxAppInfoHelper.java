/*
 * Exposes app and user facts as a single lazily created instance: the environment channel, the
 * user token and IM account id, the device id from SmAntiFraud, and the app version. User values
 * are read on every call from the BaseUserInfo object that AccountService holds, so they follow
 * whatever that object holds at the time of the call. getToken and isLoggedIn work as a pair:
 * getToken substitutes a fixed fallback token when the user has none, and isLoggedIn counts both
 * an empty token and that same fallback as logged out.
 */
package com.bx.repository;

import android.text.TextUtils;

import com.bx.repository.model.userinfo.BaseUserInfo;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ishumei.smantifraud.SmAntiFraud;
import com.velvatra.accountservice.AccountService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.AppUtil;

public class BxAppInfoHelper {

    /**
     * The holder's static initializer runs on the first access to the holder class, so the
     * instance is built once, on first use, under the JVM's class-initialization locking.
     */
    public static class SingletonHolder {
        public static final BxAppInfoHelper instance;

        static {
            AppMethodBeat.i(12419);
            instance = new BxAppInfoHelper();
            AppMethodBeat.o(12419);
        }

        public static BxAppInfoHelper getInstance() {
            return instance;
        }
    }

    public static BxAppInfoHelper getInstance() {
        AppMethodBeat.i(12424);
        BxAppInfoHelper instance = SingletonHolder.getInstance();
        AppMethodBeat.o(12424);
        return instance;
    }

    public String getEnvironmentName() {
        AppMethodBeat.i(12427);
        String channel = EnvironmentService.getInstance().getChannel();
        AppMethodBeat.o(12427);
        return channel;
    }

    public String getToken() {
        AppMethodBeat.i(12432);
        BaseUserInfo userInfo = AccountService.getInstance().getService(BaseUserInfo.class);
        // An empty or null user token is replaced by the fixed fallback token, so callers get a
        // non-empty string either way.
        String token = !TextUtils.isEmpty(userInfo.token) ? userInfo.token : "771ef024f20821a36cacd8f98c1fc1c4";
        AppMethodBeat.o(12432);
        return token;
    }

    /**
     * The logged-in user's IM account, empty when no one is logged in.
     */
    public String getAccountId() {
        BaseUserInfo userInfo = AccountService.getInstance().getService(BaseUserInfo.class);
        // Returns "" when AccountService has no user info object or when accId is null, so callers
        // never get null from this method.
        return userInfo == null || userInfo.accId == null ? "" : userInfo.accId;
    }

    public String getDeviceId() {
        AppMethodBeat.i(12426);
        String deviceId = SmAntiFraud.getDeviceId();
        AppMethodBeat.o(12426);
        return deviceId;
    }

    public int getAppVersionCode() {
        AppMethodBeat.i(12436);
        int versionCode = AppUtil.getVersionCode();
        AppMethodBeat.o(12436);
        return versionCode;
    }

    public String getAppVersionName() {
        AppMethodBeat.i(12434);
        String versionName = AppUtil.getVersionName();
        AppMethodBeat.o(12434);
        return versionName;
    }

    public boolean isLoggedIn() {
        AppMethodBeat.i(12429);
        BaseUserInfo userInfo = AccountService.getInstance().getService(BaseUserInfo.class);
        // The literal here must stay identical to the fallback in getToken; otherwise a user
        // holding only the fallback token would be reported as logged in.
        boolean isLoggedIn = !TextUtils.isEmpty(userInfo.token)
                && !TextUtils.equals("771ef024f20821a36cacd8f98c1fc1c4", userInfo.token);
        AppMethodBeat.o(12429);
        return isLoggedIn;
    }
}
