/*
 * Connects push notifications to in-app navigation. registerPushCallback installs a global PushSdk
 * handler that sends every message through handlePushMessage, and onCleared removes it. The static
 * pushOwner ensures that only the instance that registered last clears the handler, so an older
 * view model being cleared does not drop a newer one's callback.
 */
package com.bx.container.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.basecontainer.utils.TeenyUtils;
import com.bx.container.utils.PushJumpUtil;
import com.bx.repository.viewmodel.RxViewModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.pushservice.PushSdk;

public class MainViewModel extends RxViewModel {

    // the view model whose callback is registered; only it clears the callback
    private static MainViewModel pushOwner;

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onCleared() {
        AppMethodBeat.i(24953);
        if (pushOwner == this) {
            pushOwner = null;
            PushSdk.setNotificationHandler(null);
        }
        super.onCleared();
        AppMethodBeat.o(24953);
    }

    /**
     * Push消息处理
     */
    public final void handlePushMessage(@Nullable String message) {
        AppMethodBeat.i(24957);
        // In teeny mode every push opens the teeny status page regardless of content. Otherwise
        // the message, possibly null, goes to PushJumpUtil with the application context.
        if (TeenyUtils.isTeenyMode()) {
            ARouter.getInstance().build("/teeny/status").navigation();
        } else {
            PushJumpUtil.handlePushJump(EnvironmentService.getInstance().getContext(), message);
        }
        AppMethodBeat.o(24957);
    }


    // 注册 Push 回调，收到消息后交给 handlePushMessage 处理
    public void registerPushCallback() {
        AppMethodBeat.i(24955);
        // Ownership is recorded before installing the handler, so onCleared on this instance can
        // later remove it.
        pushOwner = this;
        PushSdk.setNotificationHandler(message -> handlePushMessage(message));
        AppMethodBeat.o(24955);
    }

}
