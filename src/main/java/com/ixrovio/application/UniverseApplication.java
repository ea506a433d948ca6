/*
 * Application entry point that wires app-wide startup, account and memory callbacks. Except for
 * the constructor and the empty onUpdated, each method first calls PatchDispatcher.dispatch and
 * returns at once when the result's isSupported is set (isMainProcess then returns the result's
 * value); otherwise its body runs between AppMethodBeat.i and AppMethodBeat.o calls sharing one
 * id. attachBaseContext sets up WebView before onCreate, which runs module inits, picks the
 * delayed-init path by process and, in the main process, registers this object as an account
 * listener so login and logout reach the methods below.
 */
package com.ixrovio.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.app.imageloader.glide.GlideApp;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.application.init.AppModuleDelayInitManagerKt;
import com.ixrovio.application.init.AppModuleInitManager;
import com.ixrovio.application.init.WebViewInit;
import com.ixrovio.login.promotion.PromotionManager;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.mivomex.common.util.ImageLoaderNew;
import com.mivomex.common.util.SysUtils;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.log.LogUtil;

import java.util.List;

public class UniverseApplication extends Application implements AccountListener {

    private AppModuleInitManager moduleInitManager;

    public UniverseApplication() {
        AppMethodBeat.i(35561);
        moduleInitManager = new AppModuleInitManager();
        AppMethodBeat.o(35561);
    }

    @Override
    public void attachBaseContext(Context base) {
        PatchResult apmPatchResult = PatchDispatcher.dispatch(new Object[]{base}, this, false, 326, 0);
        if (apmPatchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(35562);
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the base context is already attached when WebView
        // setup receives this application.
        new WebViewInit().init(this);
        AppMethodBeat.o(35562);
    }

    @Override
    public void onCreate() {
        PatchResult apmPatchResult = PatchDispatcher.dispatch(new Object[]{}, this, false, 326, 1);
        if (apmPatchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(35563);
        super.onCreate();
        // initModules is called in every process, before the delayed-init choice below.
        moduleInitManager.initModules(this);
        // isMainProcess treats an unknown process name as main, so a failed lookup takes the
        // conditional initDelayedIfEnabled path; other processes call initDelayedModules directly.
        if (isMainProcess()) {
            AppModuleDelayInitManagerKt.initDelayedIfEnabled(this);
        } else {
            AppModuleDelayInitManagerKt.initDelayedModules(this);
        }
        // A separate SysUtils check gates listener registration, so secondary processes return
        // here and never get account callbacks.
        if (!SysUtils.isMainProcess(this)) {
            AppMethodBeat.o(35563);
            return;
        }

        AccountService.getInstance().addListener(this);
        AppMethodBeat.o(35563);
    }

    @Override
    public void onLogin(IAccountService service, LoginType type) {
        PatchResult apmPatchResult = PatchDispatcher.dispatch(new Object[]{service, type}, this, false, 326, 2);
        if (apmPatchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(35564);
        PromotionManager.INSTANCE.uploadActivateDeviceInfoIfNeeded();
        AppMethodBeat.o(35564);
    }

    @Override
    public void onUpdated(IAccountService service) {

    }

    @Override
    public void onLogout(IAccountService service) {
        PatchResult apmPatchResult = PatchDispatcher.dispatch(new Object[]{service}, this, false, 326, 3);
        if (apmPatchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(35565);
        //退出当前登录关闭所有activity
        if (GeneralPreference.getInstance().shouldKeepActivitiesOnLogout()) {
            AppMethodBeat.o(35565);
            return;
        }
        List<Activity> activities = AppLifecycleManager.getInstance().getActivities();
        // A null or empty list skips the loop but still reaches login().
        if (activities != null && !activities.isEmpty()) {
            for (Activity activity : activities) {
                activity.finish();
            }
        }
        // The activity list was read before this call, so screens opened by the login flow are not
        // among those just finished.
        AccountService.getInstance().login();

        AppMethodBeat.o(35565);
    }

    /**
     * 监听内存变化，按级别清理图片缓存
     */
    @Override
    public void onTrimMemory(int level) {
        PatchResult apmPatchResult = PatchDispatcher.dispatch(new Object[]{level}, this, false, 326, 4);
        if (apmPatchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(35566);
        super.onTrimMemory(level);
        LogUtil.log("onTrimMemory UniverseApp[" + level + "]");
        // Glide trims on every level; the extra ImageLoaderNew clear depends on the level.
        GlideApp.get(this).onTrimMemory(level);
        // 内存过低，清除缓存
        if (level == TRIM_MEMORY_RUNNING_CRITICAL || level == TRIM_MEMORY_RUNNING_LOW) {
            // 图片缓存清除
            ImageLoaderNew.INSTANCE.clearMemoryCache();
        } else if (level >= TRIM_MEMORY_MODERATE) {
            // Besides RUNNING_LOW (10) and RUNNING_CRITICAL (15), this branch clears on MODERATE
            // (60) and COMPLETE (80); RUNNING_MODERATE (5), UI_HIDDEN (20) and BACKGROUND (40)
            // match neither branch, so level 40 only trims Glide.
            ImageLoaderNew.INSTANCE.clearMemoryCache();
        }

        AppMethodBeat.o(35566);
    }

    /**
     * 监听内存变化
     */
    @Override
    public void onLowMemory() {
        PatchResult apmPatchResult = PatchDispatcher.dispatch(new Object[]{}, this, false, 326, 5);
        if (apmPatchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(35567);
        GlideApp.get(this).onLowMemory();
        super.onLowMemory();

        AppMethodBeat.o(35567);
    }

    /**
     * 是否是主进程
     */
    public boolean isMainProcess() {
        PatchResult apmPatchResult = PatchDispatcher.dispatch(new Object[]{}, this, false, 326, 6);
        if (apmPatchResult.isSupported) {
            return (boolean) apmPatchResult.result;
        }
        AppMethodBeat.i(35568);
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        // Stays empty when the process list is null or empty or no entry matches this pid, and an
        // empty name counts as main below.
        String mainProcessName = "";
        if (!ListUtils.isEmpty(processInfos)) {
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid) {
                    mainProcessName = info.processName;
                    break;
                }
            }
        }
        // True when the name is unknown or equals the package name: process com.x for package
        // com.x is main, com.x:push is not.
        boolean isMainProcess = TextUtils.isEmpty(mainProcessName)
                || TextUtils.equals(mainProcessName, getPackageName());

        AppMethodBeat.o(35568);
        return isMainProcess;
    }


}
