/*
 * Decides where the splash screen goes next and drives the splash ad for the fixed slot code
 * common_splash. handleLaunch reads two stored flags: on a first launch, or when
 * new_splash_jump_next is set, it clears both and routes by login state. Otherwise it checks the
 * account and starts routing only for a logged-in user. The static helpers load, show and clear
 * ads through AdManager for that one slot.
 */
package com.bx.container.splash;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bx.container.net.NetworkReceiver;
import com.bx.login.login.PhonePermission;
import com.bx.repository.cache.sp.SPGeneralUtil;
import com.bx.repository.viewmodel.RxViewModel;
import com.velvatra.accountservice.AccountService;
import com.velvatra.configservice.ConfigService;
import com.velvatra.dubhe.AdManager;
import com.velvatra.dubhe.AdSlot;
import com.velvatra.environment.EnvironmentService;

import io.reactivex.Observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SplashViewModel extends RxViewModel {

    public SplashViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Registers the network receiver once phone permission handling invokes it; the Boolean is
     * ignored and null is returned in place of Unit.
     */
    public static class PhonePermissionCallback implements Function1<Boolean, Unit> {
        @Override
        public Unit invoke(Boolean hasNetwork) {
            NetworkReceiver.register(EnvironmentService.getInstance().getContext());
            return null;
        }
    }

    public static Observable<Boolean> loadSplashAd() {
        return AdManager.INSTANCE.prepareSplashAd(getSplashSlotCode());
    }

    public static void clearSplashAd() {
        AdManager.INSTANCE.clearSplashAd(getSplashSlotCode());
    }

    public static void requestSplashAd() {
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.placeKey(getSplashSlotCode());
        builder.viewWidth(-1);
        builder.viewHeight(-1);
        AdSlot slot = builder.build();
        // A null slot from the builder means no ad is shown.
        if (slot != null) {
            AdManager.INSTANCE.showSplashAd(slot);
        }
    }

    public void handleLaunch(final SplashActivity activity) {
        boolean isFirstLaunch = SPGeneralUtil.getInstance().get("is_first_launch", true);
        boolean isNewJumpNext = SPGeneralUtil.getInstance().get("new_splash_jump_next", false);

        // 延迟注册网络状态
        PhonePermission.INSTANCE.setPendingCallback(new PhonePermissionCallback());

        // Both flags are cleared before routing, so the next launch takes the account-check path.
        if (isFirstLaunch || isNewJumpNext) {
            SPGeneralUtil.getInstance().put("is_first_launch", false);
            SPGeneralUtil.getInstance().put("new_splash_jump_next", false);
            activity.routeByLoginState();
        } else {
            navigateAfterAccountCheck(activity);
        }
    }

    public void refreshConfig() {
        ConfigService.getInstance().refresh();
    }

    public final void navigateAfterAccountCheck(SplashActivity activity) {
        if (AccountService.getInstance().isLogin()) {
            activity.startRouting();
        } else {
            activity.routeByLoginState();
        }
    }

    public static String getSplashSlotCode() {
        return "common_splash";
    }
}
