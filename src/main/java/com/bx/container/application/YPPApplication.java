/*
 * Singleton that reacts to account and foreground events. After login it authorizes any pending
 * code, routes to the main entry and refreshes splash ads and tabs; on logout it finishes open
 * activities and clears cached user state. onForeground reads the time recorded by onBackground.
 * After more than an hour away, it asks SplashViewModel whether an ad is ready and either opens
 * ADSplashActivity or requests a new ad. registerListeners must be called to connect the shared
 * instance to AccountService and AppLifecycleManager.
 */
package com.bx.container.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.basecontainer.utils.TeenyUtils;
import com.bx.baseuser.services.UserSettingManager;
import com.bx.container.external.InitAppUtil;
import com.bx.container.splash.ADSplashActivity;
import com.bx.container.splash.SplashViewModel;
import com.bx.container.utils.ProcessUtil;
import com.bx.core.im.CommonUtil;
import com.bx.im.YppNotificationHelper;
import com.bx.login.login.AuthorizedManager;
import com.bx.media.VideoPlayManager;
import com.bx.repository.UserManager;
import com.bx.repository.cache.SharedPreferenceManager;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.abtestservice.AbTestManager;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.android.kael.KaelTab;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.log.LogUtil;

import java.util.Iterator;
import java.util.List;

public class YPPApplication implements AccountListener, AppLifecycleManager.AppStatusListener {
    public static final YPPApplication instance = new YPPApplication();
    /**
     * Wall-clock milliseconds written by onBackground, reset to 0 by onAppStatusChanged, and read
     * by onForeground.
     */
    public long backgroundTime;

    /**
     * Tries ProcessUtil first; only a null or empty name falls through to the ActivityManager
     * lookup, which can block.
     */
    public static String getProcessName(Context context) {
        AppMethodBeat.i(24640);
        String processName = ProcessUtil.getCurrentProcessName(context);
        if (!TextUtils.isEmpty(processName)) {
            AppMethodBeat.o(24640);
            return processName;
        }
        String processNameFromActivityManager = getProcessNameFromActivityManager(context);
        AppMethodBeat.o(24640);
        return processNameFromActivityManager;
    }

    /**
     * Only returns once it has a non-empty name. It loops until a running process with this pid
     * appears, so it blocks with no limit if none ever does.
     */
    public static String getProcessNameFromActivityManager(Context context) {
        String found;
        AppMethodBeat.i(24641);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = "";
        // keep polling until the current process shows up in the running process list
        while (true) {
            // A null or empty list is logged, and the loop sleeps 100 ms and asks again.
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (ListUtils.isEmpty(runningAppProcesses)) {
                Soraka.INSTANCE.error("ApplicationProcessNameGet", "ProcessNameEmpty", "can't get all running process");
            } else {
                Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
                while (true) {
                    if (it.hasNext()) {
                        ActivityManager.RunningAppProcessInfo processInfo = it.next();
                        // The first entry whose pid equals this process's pid supplies the name.
                        if (processInfo.pid == android.os.Process.myPid()) {
                            processName = processInfo.processName;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (TextUtils.isEmpty(processName)) {
                    Soraka.INSTANCE.error("ApplicationProcessNameGet", "ProcessNameEmpty", "can't find process name by pid");
                }
            }
            found = processName;
            if (!TextUtils.isEmpty(found)) {
                break;
            }
            try {
                // An interrupted sleep is logged and swallowed, so polling continues instead of
                // ending.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Soraka.INSTANCE.error("ApplicationProcessNameGet", "SleepError", e.getLocalizedMessage());
                LogUtil.error("YPPApplication", "getProcessName error", e);
            }
            processName = found;
        }
        AppMethodBeat.o(24641);
        return found;
    }

    public static void registerListeners(Application application) {
        AppMethodBeat.i(24639);
        // The same instance goes to both managers, so the backgroundTime written by lifecycle
        // callbacks is the value onForeground reads.
        AccountService.getInstance().addListener(instance);
        AppLifecycleManager.getInstance().addListener(instance);
        AppMethodBeat.o(24639);
    }

    public final void startAdSplash() {
        AppMethodBeat.i(24652);
        try {
            // A null current activity means nothing is started; the context fallback below runs
            // only when starting throws.
            Activity currentActivity = AppLifecycleManager.getInstance().getCurrentActivity();
            if (currentActivity != null) {
                currentActivity.startActivity(new Intent(currentActivity, ADSplashActivity.class));
            }
        } catch (Exception e) {
            try {
                Context context = EnvironmentService.getInstance().getContext();
                Intent intent = new Intent(context, ADSplashActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e2) {
                // A null exception message is logged as an empty string.
                Soraka.INSTANCE.error("YPPApplication", "startADActivity", e2.getMessage() == null ? "" : e2.getMessage());
            }
        }
        AppMethodBeat.o(24652);
    }

    @Override // com.velvatra.accountservice.AccountListener
    public void onLogin(IAccountService iAccountService, LoginType loginType) {
        AppMethodBeat.i(24644);
        String userId = UserManager.getInstance().getUserId();
        // Authorization runs only when AuthorizedManager holds a code, and it uses the id of the
        // user who just logged in.
        if (AuthorizedManager.getInstance().isCodePresent()) {
            AuthorizedManager.getInstance().authorize(userId, EnvironmentService.getInstance().getContext());
        }
        // Autoplay is taken from the per-user setting on every login and again in onUpdated.
        VideoPlayManager.getInstance().setAutoPlay(CommonUtil.isEnabledForUser());
        // A new registration is only flagged. Every other login type goes to the main entry with
        // NEW_TASK | SINGLE_TOP, then opens any pending URI.
        if (loginType == LoginType.Register) {
            SharedPreferenceManager.setNewRegisterUser(true);
        } else {
            ARouter.getInstance().build("/main/entry").greenChannel().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();
            InitAppUtil.launchPendingUri();
        }
        // Splash ads and tab data are refreshed for every login type, Register included.
        SplashViewModel.requestSplashAd();
        KaelTab.updateAllTabData();
        AppMethodBeat.o(24644);
    }

    @Override // com.velvatra.accountservice.AccountListener
    public void onLogout(IAccountService iAccountService) {
        AppMethodBeat.i(24646);
        YppNotificationHelper.getInstance().cancelNotification();
        // Login info is cleared before the activities are finished and the account service is
        // refreshed.
        SharedPreferenceManager.clearLoginInfo();
        // Finishes each activity returned by AppLifecycleManager, so no screen from the ended
        // session stays open.
        for (Activity activity : AppLifecycleManager.getInstance().getActivities()) {
            activity.finish();
        }
        AccountService.getInstance().refresh();
        UserSettingManager.resetSettings();
        AbTestManager.getInstance().clearCache();
        SplashViewModel.clearSplashAd();
        KaelTab.clearCache();
        AppMethodBeat.o(24646);
    }

    @Override // com.velvatra.accountservice.AccountListener
    public void onUpdated(IAccountService iAccountService) {
        AppMethodBeat.i(24648);
        VideoPlayManager.getInstance().setAutoPlay(CommonUtil.isEnabledForUser());
        AppMethodBeat.o(24648);
    }

    @Override // com.velvatra.util.app.AppLifecycleManager.AppStatusListener
    public void onForeground() {
        AppMethodBeat.i(24650);
        if (AccountService.getInstance().isLogin() && !TeenyUtils.isTeenyMode()) {
            // A backgroundTime of 0 skips the check; it is 0 when the app was never backgrounded or
            // when onAppStatusChanged reset it. Teeny mode skips the check too.
            long lastBackgroundTime = this.backgroundTime;
            // back after more than an hour in the background
            if (lastBackgroundTime > 0 && System.currentTimeMillis() - lastBackgroundTime > DateUtils.HOUR_IN_MILLIS) {
                // Runs once more than 3,600,000 ms have passed. For example, backgrounded at 1,000
                // and foregrounded at 3,601,001 gives 3,600,001, so the splash check starts.
                SplashViewModel.loadSplashAd().subscribe(ready -> onSplashCheck(ready));
            }
        }
        if (AccountService.getInstance().isLogin()) {
            // A/B tests are fetched on each foreground while logged in, including teeny mode and
            // short absences.
            AbTestManager.getInstance().fetchAbTests();
        }
        AppMethodBeat.o(24650);
    }

    @Override // com.velvatra.util.app.AppLifecycleManager.AppStatusListener
    public void onAppStatusChanged() {
        // Zeroing here makes the next onForeground skip the one-hour check until onBackground
        // records a new time.
        this.backgroundTime = 0;
    }

    @Override // com.velvatra.util.app.AppLifecycleManager.AppStatusListener
    public void onBackground() {
        AppMethodBeat.i(24651);
        this.backgroundTime = System.currentTimeMillis();
        AppMethodBeat.o(24651);
    }

    private void onSplashCheck(Boolean ready) throws Exception {
        AppMethodBeat.i(24653);
        // A null or false readiness requests a fresh ad instead of opening the splash screen.
        if (ready != null && ready.booleanValue()) {
            startAdSplash();
        } else {
            SplashViewModel.requestSplashAd();
        }
        AppMethodBeat.o(24653);
    }
}
