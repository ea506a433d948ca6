/*
 * Routed debug service that decides when the debug tooling is active and which API environment is
 * selected. Debug mode is switched on either in init for overseas builds or later by
 * enableDebugMode after a server permission check. Both paths register the shared lifecycle
 * callbacks, and disableDebug undoes that. The enabled flag is static, so the lifecycle callbacks
 * and the floating view read the same state through isDebugEnabled.
 */
package com.velvatra.debug.online.debug;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.NetSubscriber;
import com.velvatra.debug.config.ApiEnv;
import com.velvatra.debug.debug.DebugSP;
import com.velvatra.debug.menu.request.RequestDataHelper;
import com.velvatra.debug.online.DebugLifecycleCallbacks;
import com.velvatra.debug.online.menu.floatwindow.floatingview.FloatingView;
import com.velvatra.debug.online.repository.DebugApi;
import com.velvatra.debugservice.IDebugService;
import com.velvatra.environment.EnvironmentService;

import java.util.Map;

@Route(path = "/debug_online/service")
public class DebugServiceImpl implements IDebugService {
    /**
     * Process-wide switch read by isEnabled, isMockEnabled, getMockUrl and isDebugEnabled.
     */
    public static boolean enabled;
    /**
     * Kept so disableDebug can unregister the callbacks later; it stays null until init or
     * enableDebugMode sets it.
     */
    public Application application;

    @Override
    public void init(Context context) {
        if (isDev()) {
            // The cast requires the context passed in to be the Application itself.
            application = (Application) context;
            application.registerActivityLifecycleCallbacks(DebugLifecycleCallbacks.getInstance());
            enabled = true;
            Log.i("DebugService", "isDev");
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isProd() {
        // Non-overseas environments always count as production. Overseas ones compare the stored
        // environment key, which falls back to PRO, so prod is reported when nothing is stored.
        if (!EnvironmentService.getInstance().isOverseas()) {
            return true;
        }

        return TextUtils.equals(ApiEnv.PRO.getValue(), DebugSP.getString("key_api_env", ApiEnv.PRO.getValue()));
    }

    @Override
    public boolean isDev2() {
        if (!EnvironmentService.getInstance().isOverseas()) {
            return false;
        }

        return TextUtils.equals(ApiEnv.DEV.getValue(), DebugSP.getString("key_api_env", ApiEnv.PRO.getValue()));
    }

    @Override
    public boolean isUat() {
        if (!EnvironmentService.getInstance().isOverseas()) {
            return false;
        }

        return TextUtils.equals(ApiEnv.UAT.getValue(), DebugSP.getString("key_api_env", ApiEnv.PRO.getValue()));
    }

    @SuppressLint("CheckResult")
    @Override
    public void enableDebugMode(final Activity activity) {
        // The early return also keeps the callbacks from being registered a second time after init
        // has already enabled debug.
        if (enabled) {
            return;
        }
        application = activity.getApplication();
        DebugApi.fetchDebugPermission().subscribe(new NetSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // The result is a boxed Boolean, so null is treated like false.
                if (result != null && result) {
                    setEnabled(true);
                    application.registerActivityLifecycleCallbacks(DebugLifecycleCallbacks.getInstance());
                    // The current activity's creation callback has already passed, so the view is
                    // attached here directly.
                    FloatingView.getInstance().attach(activity);
                    if (isMockEnabled()) {
                        ApiServiceManager.getInstance().setProxyEnabled(true);
                    }
                }
            }
        });
    }


    @Override
    public String getMockUrl() {
        return isEnabled() ? DebugSP.getString("key_mock_url", "") : "";
    }

    public static boolean setEnabled(boolean enabled) {
        DebugServiceImpl.enabled = enabled;
        return enabled;
    }

    @Override
    public void setRequestParams(Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        RequestDataHelper.getInstance().addRequest(params);
    }

    @Override
    public void openDebugMenu() {
        ARouter.getInstance().build("/debug/menu").navigation();
    }

    @Override
    public void disableDebug() {
        if (enabled) {
            FloatingView.getInstance().dismiss();
            if (application != null){
                application.unregisterActivityLifecycleCallbacks(DebugLifecycleCallbacks.getInstance());
            }
            enabled = false;
            ApiServiceManager.getInstance().setProxyEnabled(false);
            DebugSP.putBoolean("key_mock", false);
        }
        // Runs whether or not debug was enabled. In overseas builds with the float switch still
        // on, it stores the switch as off so isDebugEnabled becomes false, then removes the view.
        if (isDev() && FloatingView.getInstance().isFloatWindowOn()) {
            DebugSP.putBoolean("float_window_switch", false);
            FloatingView.getInstance().dismiss();
        }
    }

    @Override
    public boolean isMockEnabled() {
        return isEnabled() && DebugSP.getBoolean("key_mock", false);
    }

    public static boolean isDebugEnabled() {
        // isFloatWindowOn defaults to true when the key was never stored, so this stays true until
        // the switch is saved as off.
        return FloatingView.getInstance().isFloatWindowOn() || enabled;
    }

    public static boolean isDev(){
        return EnvironmentService.getInstance().isOverseas();
    }
}
