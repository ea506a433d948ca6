/*
 * Refetches the current user's account info through BxApi.getAccountInfo() and, when the result is
 * non-null, stores it in UserManager and then posts a UserAccountUpdateEvent on the default
 * EventBus. The request is asynchronous, so refreshAccountInfo() returns before either step
 * happens. Callers reach the one instance through getInstance(), which delegates to
 * InstanceHolder, whose static initializer builds it the first time that holder class is used.
 */
package com.bx.repository.util;

import com.bx.repository.UserManager;
import com.bx.repository.api.bxapp.BxApi;
import com.bx.repository.model.UserAccountInfo;
import com.bx.repository.net.event.UserAccountUpdateEvent;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

/**
 * 用户信息 Helper类
 */
@SuppressWarnings({"unused"})
public class UserAccountHelper {

    /**
     * 使用静态内部类实现
     * 1、并发安全保证
     * 2、实现懒加载
     * 3、不需要使用同步锁
     */
    public static class InstanceHolder {
        public static final UserAccountHelper INSTANCE;

        static {
            AppMethodBeat.i(14560);
            INSTANCE = new UserAccountHelper();
            AppMethodBeat.o(14560);
        }

        public static UserAccountHelper getInstance() {
            return INSTANCE;
        }
    }

    public static UserAccountHelper getInstance() {
        AppMethodBeat.i(14565);
        UserAccountHelper instance = InstanceHolder.getInstance();
        AppMethodBeat.o(14565);
        return instance;
    }

    public void refreshAccountInfo() {
        AppMethodBeat.i(14567);
        BxApi.getAccountInfo().subscribe(new ResultSubscriber<UserAccountInfo>() {
            @Override
            public void onSuccesses(@Nullable UserAccountInfo data) {
                AppMethodBeat.i(14551);
                super.onSuccesses(data);
                // A null payload is dropped: nothing is stored and no event is posted, so
                // listeners only hear about a refresh that produced data.
                if (data != null) {
                    UserManager.getInstance().setAccountInfo(data);
                    EventBus.getDefault().post(new UserAccountUpdateEvent());
                }
                AppMethodBeat.o(14551);
            }
        });
        AppMethodBeat.o(14567);
    }

    // Private, so InstanceHolder.INSTANCE is the only instance this class creates.
    private UserAccountHelper() {

    }
}
