/*
 * Keeps one process-wide in-memory copy of the logged-in user's session info and always answers
 * getSessionInfo callbacks on the main thread. A cache hit answers at once; a miss asks
 * SessionInfoManager by account id without filling the cache. onLogin and refreshSessionInfo fetch
 * from HttpManager, store the result here and save it through SessionInfoManager; onLogout clears
 * it. A logout counter read before each fetch drops responses that arrive after a logout.
 */
package com.velvatra.hermes.sdk.adapter.sessioninfo;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.velvatra.hermes.common.consts.HermesException;
import com.velvatra.hermes.common.entity.HMSessionInfo;
import com.velvatra.hermes.common.entity.ISessionInfo;
import com.velvatra.hermes.common.impl.ICallback;
import com.velvatra.hermes.common.logger.HLogUtil;
import com.velvatra.hermes.sdk.adapter.login.LoginManager;
import com.velvatra.hermes.sdk.adapter.login.LoginUser;
import com.velvatra.hermes.sdk.net.HttpManager;

/**
 * 本地缓存session信息 等待登录成功后进行自动刷新
 */
public class LoginUserSessionInfoManager {


    public HMSessionInfo sessionInfo;

    /**
     * Guards sessionInfo and logoutGeneration; setSessionInfo takes it again while already held,
     * which Java monitors allow.
     */
    public final Object lock = new Object();

    /**
     * Incremented on each logout; guarded by lock.
     */
    private int logoutGeneration;

    /**
     * Bound to the main looper in the constructor; runOnMainThread posts here from other threads.
     */
    public final Handler mainHandler;

    public static LoginUserSessionInfoManager getInstance() {
        return LoginUserSessionInfoManager.Inner.getInstance();
    }

    public static class Inner {

        public static final LoginUserSessionInfoManager instance = new LoginUserSessionInfoManager();

        public static LoginUserSessionInfoManager getInstance() {
            return instance;
        }
    }

    /**
     * On the main thread the runnable runs before this returns; elsewhere it is queued for later.
     */
    public final void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private LoginUserSessionInfoManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void getSessionInfo(final ICallback<ISessionInfo> callback) {

        synchronized (lock) {

            if (sessionInfo != null) {
                // Captured locally so the posted callback keeps this value even if logout clears
                // the field first.
                final HMSessionInfo cached = sessionInfo;
                runOnMainThread(() -> callback.onSuccess(cached));
            } else {
                HLogUtil.INSTANCE.logDebug("LoginUserSessionInfoManager", "currentUser is null,from db or remote");
                LoginUser loginUser = LoginManager.Companion.getInstance().getLoginUser();
                if (null != loginUser) {
                    String accId = loginUser.getAccId();
                    // The answer is passed through but not cached; only fetchSessionInfoFromRemote
                    // fills sessionInfo.
                    SessionInfoManager.Companion.requireInstance().getSessionInfo(accId, new ICallback<ISessionInfo>() {
                        @Override
                        public void onSuccess(ISessionInfo info) {
                            LoginUserSessionInfoManager.this.runOnMainThread(() -> {
                                callback.onSuccess(info);
                            });
                        }

                        @Override
                        public void onError(@NonNull HermesException e) {
                            HLogUtil.INSTANCE.logDebug("LoginUserSessionInfoManager", "SessionInfoManager.Companion.get().getSessionInfo Exception: " + e.toString());

                            LoginUserSessionInfoManager.this.runOnMainThread(() -> {
                                callback.onError(e);
                            });
                        }
                    });
                } else {
                    // Without a login user the caller still gets an answer: an error with code
                    // "-1".
                    runOnMainThread(() -> callback.onError(new HermesException("-1", "getCurrentUser loginUser is null")));
                }
            }
        }
    }

    public void onLogin() {
        HLogUtil.INSTANCE.logDebug("LoginUserSessionInfoManager", "performLogin");
        fetchSessionInfoFromRemote();
    }

    public void onLogout() {
        HLogUtil.INSTANCE.logDebug("LoginUserSessionInfoManager", "performLogout");
        synchronized (lock) {
            // Any fetch started before this point now sees a different counter and discards its
            // response.
            logoutGeneration++;
            setSessionInfo(null);
        }
    }

    public final void setSessionInfo(HMSessionInfo sessionInfo) {
        synchronized (lock) {
            this.sessionInfo = sessionInfo;
        }
    }


    /**
     * 更新SessionInfo  这里SessionInfo未发生与Server通信的Callback处理
     */
    public void refreshSessionInfo() {
        HLogUtil.INSTANCE.logDebug("LoginUserSessionInfoManager", "update");
        fetchSessionInfoFromRemote();
    }

    public final void fetchSessionInfoFromRemote() {
        LoginUser loginUser = LoginManager.Companion.getInstance().getLoginUser();
        if (null != loginUser) {
            String accId = loginUser.getAccId();
            final int generation;
            // Read before the request; e.g. read as 3, a logout meanwhile makes it 4, so onSuccess
            // returns without storing.
            synchronized (lock) {
                generation = logoutGeneration;
            }

            HttpManager.INSTANCE.getSessionInfo(0, accId, new ICallback<HMSessionInfo>() {
                @Override
                public void onSuccess(HMSessionInfo info) {
                    HLogUtil.INSTANCE.logDebug("LoginUserSessionInfoManager", "updateSessionInfoFromRemote success");
                    synchronized (lock) {
                        if (generation != logoutGeneration) {
                            return;
                        }
                        setSessionInfo(info);
                        // Saved while still holding the lock, so a logout cannot run between
                        // caching and saving.
                        SessionInfoManager.Companion.requireInstance().saveSessionInfo(info);
                    }
                }

                @Override
                public void onError(@NonNull HermesException e) {
                    // Failure only logs; the cached value stays as it was.
                    HLogUtil.INSTANCE.logDebug("LoginUserSessionInfoManager", "updateSessionInfoFromRemote failure" + e.toString());
                }
            });
        } else {
            HLogUtil.INSTANCE.logDebug("LoginUserSessionInfoManager", "updateSessionInfoFromRemote Execution Termination,loginUser is null");
        }
    }

}
