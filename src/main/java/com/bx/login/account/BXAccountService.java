/*
 * Account service that keeps the current user both as a BaseUserInfo object and as a JSONObject,
 * and persists changes through SPGeneralUtil. init loads the stored user; login and updateUser
 * replace the user and save it; logout resets both in-memory copies. isLogin and getToken read
 * tokens from UserManager, and getService hands out the user object or the JSON enriched with the
 * VIP level.
 */
package com.bx.login.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.repository.UserManager;
import com.bx.repository.cache.SharedPreferenceManager;
import com.bx.repository.cache.sp.SPGeneralUtil;
import com.bx.repository.model.userinfo.BaseUserInfo;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.base.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this class with ARouter under this path so callers can look it up by route.
 */
@Route(path = "/account/service")
public class BXAccountService implements IAccountService {

    /**
     * Starts as an empty object; userInfo stays null until init, initUserInfo or updateUserInfo
     * runs.
     */
    public JSONObject userInfoJson;
    public BaseUserInfo userInfo;

    public BXAccountService() {
        AppMethodBeat.i(33449);
        userInfoJson = new JSONObject();
        AppMethodBeat.o(33449);
    }

    @Nullable
    @Override
    public <T> T getService(Class<? extends T> service) {
        AppMethodBeat.i(33477);
        // Matching is by exact class identity, so subclasses of BaseUserInfo are not matched. Any
        // other class yields null, and the unchecked casts rely on the caller asking for the
        // matching type.
        if (service == BaseUserInfo.class) {
            AppMethodBeat.o(33477);
            return (T) userInfo;
        } else if (service == JSONObject.class) {
            JSONObject vipJson = getVipJson();
            AppMethodBeat.o(33477);
            return (T) vipJson;
        }
        AppMethodBeat.o(33477);
        return null;
    }

    @Override
    public String getUid() {
        // Throws if userInfo is still null, that is before any init or update call.
        return userInfo.userId;
    }

    @Override
    public void init(Context context) {
        AppMethodBeat.i(33453);
        initUserInfo(SPGeneralUtil.getInstance().getUserInfoJson());
        AppMethodBeat.o(33453);
    }

    public final void initUserInfo(String userInfoString) {
        AppMethodBeat.i(33454);
        // A null or empty string resets both copies to empty objects instead of parsing.
        if (TextUtils.isEmpty(userInfoString)) {
            userInfo = new BaseUserInfo();
            userInfoJson = new JSONObject();
            AppMethodBeat.o(33454);
            return;
        }
        // If the JSONObject parse succeeds but fromJson throws, userInfoJson is already replaced
        // while userInfo keeps its old value; the error is only logged.
        try {
            userInfoJson = new JSONObject(userInfoString);
            userInfo = JsonUtil.fromJson(userInfoString, BaseUserInfo.class);
        } catch (Exception e) {
            Soraka.INSTANCE.error("BXAccountService", "initUserInfoString", e.getMessage());
        }
        AppMethodBeat.o(33454);
    }

    @Override
    public void login(Object userInfoData, LoginType loginType) {
        AppMethodBeat.i(33462);
        // Objects of any other type are ignored silently; only login also raises the logged-in
        // flag, unlike updateUser.
        if (userInfoData instanceof BaseUserInfo) {
            updateUserInfo((BaseUserInfo) userInfoData);
            SPGeneralUtil.getInstance().saveUserInfo((BaseUserInfo) userInfoData);
            SharedPreferenceManager.setLoggedIn(true);
        }
        AppMethodBeat.o(33462);
    }

    @Override
    public boolean isLogin() {
        AppMethodBeat.i(33458);
        // All four checks must pass: the access token, UserManager's token and uid must all be
        // non-empty, and the stored logged-in flag must be set.
        boolean result = (!TextUtils.isEmpty(getToken()))
                && (!TextUtils.isEmpty(UserManager.getInstance().getToken()))
                && (!TextUtils.isEmpty(UserManager.getInstance().getUid()))
                && SharedPreferenceManager.isLoggedIn();
        AppMethodBeat.o(33458);
        return result;
    }

    @Override
    public String getToken() {
        AppMethodBeat.i(33470);
        String token = UserManager.getInstance().getAccessToken();
        AppMethodBeat.o(33470);
        return token;
    }

    @Override
    public void logout() {
        AppMethodBeat.i(33465);
        // Resets both in-memory copies to empty objects, then removes one persisted entry; the
        // logged-in flag is not changed here.
        updateUserInfo(null);
        SPGeneralUtil.getInstance().remove("18566cda79f670c2098360799275aa31");
        AppMethodBeat.o(33465);
    }


    @Override
    public void updateUser(Object userInfoData) {
        AppMethodBeat.i(33467);
        if (userInfoData instanceof BaseUserInfo) {
            updateUserInfo((BaseUserInfo) userInfoData);
            SPGeneralUtil.getInstance().saveUserInfo((BaseUserInfo) userInfoData);

        }
        AppMethodBeat.o(33467);
    }

    @Override
    public void refresh() {
        AppMethodBeat.i(33460);
        // Opens /login/home without interceptors (greenChannel) or animation and in a new task,
        // starting from the activity that is current at call time.
        ARouter.getInstance()
                .build("/login/home")
                .greenChannel()
                .withTransition(0, 0)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(AppLifecycleManager.getInstance().getCurrentActivity());
        AppMethodBeat.o(33460);
    }

    public final void updateUserInfo(BaseUserInfo userInfo) {
        AppMethodBeat.i(33456);
        if (userInfo == null) {
            this.userInfo = new BaseUserInfo();
            this.userInfoJson = new JSONObject();
            AppMethodBeat.o(33456);
            return;
        }
        try {
            // userInfo is assigned before serializing, so if toJson or parsing fails, the object
            // and the JSON copy no longer match.
            this.userInfo = userInfo;
            this.userInfoJson = new JSONObject(JsonUtil.toJson(this.userInfo));
        } catch (Exception e) {
            Soraka.INSTANCE.error("BXAccountService", "updateUserInfoData", e.getMessage());
        }
        AppMethodBeat.o(33456);
    }

    public final JSONObject getVipJson() {
        AppMethodBeat.i(33474);
        try {
            // Writes into the shared userInfoJson and returns that same object, so each call
            // overwrites diamondVipLevel and callers see later changes.
            userInfoJson.put("diamondVipLevel", UserManager.getInstance().getDiamondVipLevel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(33474);
        return userInfoJson;
    }
}
