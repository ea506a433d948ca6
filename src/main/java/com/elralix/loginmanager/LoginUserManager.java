/*
 * Process-wide singleton that keeps the current user id and the login response. Each is read
 * lazily from the default SharedPreferences through SPUtil.getGlobalString and cached in a public
 * field. getUid builds on getLoginResponse and returns an empty string when no stored response
 * exists.
 */
package com.elralix.loginmanager;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 维护当前用户信息，持有LoginResponseModel等
 */
public class LoginUserManager {

    /**
     * Public, so callers can assign it directly. Once it is non-null, getLoginResponse no longer
     * reads preferences.
     */
    public LoginResponseModel model;

    public String currentUserId;

    /**
     * The instance is created when SingletonHolder is first initialized. JVM class initialization
     * ensures it is created once, even when threads race.
     */
    public static class SingletonHolder {
        public static final LoginUserManager instance;

        static {
            AppMethodBeat.i(23241);
            instance = new LoginUserManager();
            AppMethodBeat.o(23241);
        }

        public static LoginUserManager getInstance() {
            return instance;
        }
    }

    public static LoginUserManager getInstance() {
        AppMethodBeat.i(23243);
        LoginUserManager instance = SingletonHolder.getInstance();
        AppMethodBeat.o(23243);
        return instance;
    }

    public String getCurrentUserId() {
        AppMethodBeat.i(23255);
        // An empty value also triggers a read. If the stored id is empty, preferences are read
        // again on every call.
        if (TextUtils.isEmpty(currentUserId))
            currentUserId = SPUtil.getGlobalString(BaseApplication.getContext(), "key_current_user_id", "");
        AppMethodBeat.o(23255);
        return currentUserId;
    }

    public LoginResponseModel getLoginResponse() {
        AppMethodBeat.i(23248);
        // When the stored JSON string is empty, model stays null and the next call reads
        // preferences again. Otherwise Gson parses the JSON into a LoginResponseModel that is kept
        // for later calls.
        if (model == null) {
            String info = SPUtil.getGlobalString(BaseApplication.getContext(), "key_login_bx_token_bean", "");
            if (!TextUtils.isEmpty(info)) {
                model = GsonUtil.getGson().fromJson(info, LoginResponseModel.class);
            }

        }
        LoginResponseModel loginResponse = model;
        AppMethodBeat.o(23248);
        return loginResponse;
    }

    public String getUid() {
        AppMethodBeat.i(23246);
        LoginResponseModel loginResponseModel = getLoginResponse();
        if (loginResponseModel != null) {
            String uid = loginResponseModel.uid;
            // Each return path closes the matching i call with o, so o appears on both branches.
            AppMethodBeat.o(23246);
            return uid;
        }
        AppMethodBeat.o(23246);
        return "";
    }

    private LoginUserManager() {
    }


    // 登录回调
    public interface CallBack {
    }
}
