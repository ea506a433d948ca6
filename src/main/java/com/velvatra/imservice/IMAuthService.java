package com.velvatra.imservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.velvatra.imservice.constant.StatusCodeEnum;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.imservice.sdk.RequestCallback;
import com.velvatra.nimlib.utils.ConvertUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM account's login as IMService hands it to the room connections: the login state of the
 * IM SDK, a login with an account and its token, and the app's auto login (the routed
 * AutoLoginService) to log in again.
 */
public class IMAuthService {
    private final Map<IMObserver<StatusCodeEnum>, Observer<StatusCode>> statusObservers = new ConcurrentHashMap<>();

    public boolean isLogin() {
        return NIMClient.getStatus() == StatusCode.LOGINED;
    }

    public StatusCodeEnum getStatus() {
        return ConvertUtils.toStatusCodeEnum(NIMClient.getStatus());
    }

    public void login() {
        AutoLoginService autoLoginService = ARouter.getInstance().navigation(AutoLoginService.class);
        if (autoLoginService != null) {
            autoLoginService.autoLogin();
        }
    }

    /** A login while logged in succeeds at once. */
    public void login(String accId, String token, RequestCallback<Void> callback) {
        if (isLogin()) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        NIMClient.getService(AuthService.class).login(new LoginInfo(accId, token))
                .setCallback(new com.netease.nimlib.sdk.RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo info) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (callback != null) {
                            callback.onFailed(code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (callback != null) {
                            callback.onException(exception);
                        }
                    }
                });
    }

    /** Tells the observer each login state of the IM SDK, until it is unregistered. */
    public void observeOnlineStatus(IMObserver<StatusCodeEnum> observer, boolean register) {
        Observer<StatusCode> nimObserver = register
                ? statusObservers.computeIfAbsent(observer, o -> code -> o.onEvent(ConvertUtils.toStatusCodeEnum(code)))
                : statusObservers.remove(observer);
        if (nimObserver != null) {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(nimObserver, register);
        }
    }

    public void logout() {
        NIMClient.getService(AuthService.class).logout();
    }
}
