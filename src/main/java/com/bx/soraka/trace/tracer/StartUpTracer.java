/*
 * Measures cold and warm launch times and forwards them, with some activity lifecycle events, to
 * SorakaEventDelegate or Soraka.recordValue. The constructor re-initialises timing if a cold
 * launch was already reported in this process, then starts tracking time spent in background. If
 * startup tracing is enabled, onAlive subscribes to AppMethodBeat focus events and to activity
 * lifecycle callbacks. Activity creation decides between cold and warm start and whether the first
 * activity was pulled up. The first focus of each activity instance then reports the cold cost,
 * measured from ActivityThreadHacker's start time, or the warm cost, measured from the latest
 * creation.
 */
package com.bx.soraka.trace.tracer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bx.soraka.Soraka;
import com.bx.soraka.SorakaLog;
import com.bx.soraka.soraka.SorakaEventDelegate;
import com.bx.soraka.trace.config.TraceConfig;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.soraka.trace.hacker.ActivityThreadHacker;
import com.bx.soraka.trace.listeners.IAppMethodBeatListener;
import com.bx.soraka.util.ProcessUtil;
import com.velvatra.util.app.AppLifecycleManager;

import java.util.HashSet;
import java.util.Set;

public class StartUpTracer extends Tracer implements IAppMethodBeatListener, android.app.Application.ActivityLifecycleCallbacks {

    public static final String TAG = StartUpTracer.class.getSimpleName();
    public final boolean startUpEnable;
    /**
     * Incremented on each creation and decremented on each destruction, so zero means no activity
     * is alive.
     */
    public int activityCreatedCount;
    public boolean restartDetected = false;
    public boolean warmStart;
    public long activityCreateTime = 0;  // 用作统计热启动
    /**
     * Static so it survives new tracer instances in the same process; zero means the cold launch
     * has not been reported yet.
     */
    public static long coldLaunchCost = 0;  // 统计冷启动
    /**
     * Holds the toString of each instance that has already had its first focus; entries leave on
     * destroy.
     */
    public Set<String> activeActivities = new HashSet<>();
    public static String launchedActivityName = "";
    public boolean pulledLaunch = false;
    /**
     * Filled by the background listener and consumed once by takeBackgroundCostTime.
     */
    public long backgroundCostTime = 0;    // 从后台唤醒，消耗的时间


    public StartUpTracer(TraceConfig config) {
        startUpEnable = config.startUpEnable;
        // If an earlier tracer in this process already set the cold cost, timing restarts from now
        // and the launch is marked as a restart.
        reinitOnRestart();

        registerAppStatusListener();
    }


    @Override
    public void onActivityFocused(Activity activity) {
        // 每个 Activity 实例只在首次获得焦点时处理
        if (activeActivities.add(activity.toString())) {
            reportFirstActivity(activity);
        }
    }

    @Override
    public void onAlive() {
        super.onAlive();
        SorakaLog.INSTANCE.logInfo(TAG, "[onAlive] isStartUpEnable:" + startUpEnable);
        if (startUpEnable) {
            AppMethodBeat.getInstance().addActivityFocusListener(this);
            Soraka.INSTANCE.getApplicationContext().registerActivityLifecycleCallbacks(this);
        }

    }

    // 检测是否是主动拉起
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        activityCreateTime = SystemClock.uptimeMillis();

        // With no activity alive and a cold cost already set, the app is being reopened in a live
        // process, so this is a warm start; with the cold cost still zero it is the process's
        // first activity.
        if (activityCreatedCount == 0 && coldLaunchCost > 0) {
            // 热启动
            warmStart = true;
        } else if (activityCreatedCount == 0 && coldLaunchCost == 0) {
            // 冷启动
            checkLaunchedActivity(activity);
        }
        activityCreatedCount++;

        SorakaEventDelegate.INSTANCE.onActivityCreated(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityCreatedCount--;
        activeActivities.remove(activity.toString());
    }

    public final void checkLaunchedActivity(Activity activity) {
        try {
            // Only the first activity ever is checked; later calls just log a warning.
            if (TextUtils.isEmpty(launchedActivityName)) {
                if (activity != null && activity.getClass() != null) {
                    launchedActivityName = activity.getClass().getName();
                    String targetName = Soraka.getActivityClassName();
                    if (Soraka.getActivities().contains(launchedActivityName) || (!TextUtils.isEmpty(targetName) && !targetName.equals(launchedActivityName))) {
                        // 首个 Activity 在列表中或不是预期的 Activity，视为被拉起
                        pulledLaunch = true;
                    }
                } else {
                    // Storing the text "null" keeps the name non-empty, so later calls take the
                    // warning branch.
                    launchedActivityName = "null";
                }
            } else {
                Soraka.INSTANCE.warning("Soraka", "StartUpTrace", "activity: " + launchedActivityName + " has launched");
            }
        } catch (Throwable e) {
            // Any failure is reported and swallowed so activity creation is not disturbed.
            Soraka.INSTANCE.error("Soraka", "StartUpTrace", "checkHasLaunchedActivity error", e.getMessage());
        }
    }


    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        SorakaEventDelegate.INSTANCE.onActivityPaused(activity);
    }

    @Override
    public void onActivityPostPaused(Activity activity) {
        SorakaEventDelegate.INSTANCE.onActivityPostPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    public void reinitOnRestart() {
        if (coldLaunchCost > 0) {
            SorakaLog.INSTANCE.logDebug("SorakaStartUpTracer", "AppThreadHasn'tBeKilled: mColdCost > 0 should re init");
            ActivityThreadHacker.recordAppStartTime();
            restartDetected = true;
            coldLaunchCost = 0;
        }
    }

    public final long takeBackgroundCostTime() {
        // Read-and-clear, so each background period is attached to only one report.
        long result = backgroundCostTime;
        backgroundCostTime = 0;
        return result;
    }

    // 上报冷启动
    public final void reportColdLaunch(long bgTimeCost) {
        Application ctx = Soraka.INSTANCE.getApplicationContext();
        if (ctx == null) {
            return;
        }

        // 确保是自己app进程中的Activity回调
        if (!ProcessUtil.getProcessName(ctx).equals(ctx.getPackageName())) {
            return;
        }

        // E.g. start time 1000 and now 3400 give 2400 ms; storing a non-zero cost also ends the
        // pending state, so this runs once.
        final long startUpInstantCost = SystemClock.uptimeMillis() - ActivityThreadHacker.getAppStartTime();
        coldLaunchCost =  startUpInstantCost;

        // Pulled launch wins over restart, and only a plain launch goes to onColdLaunch with the
        // background time.
        if (pulledLaunch) {
            Soraka.INSTANCE.recordValue("AppColdLaunchPulled", "End", coldLaunchCost);
            // 被拉起 活动
        } else if (restartDetected) {
            Soraka.INSTANCE.recordValue("AppColdLaunchRested", "End", coldLaunchCost);
            // 重启活动
        } else {
            SorakaEventDelegate.INSTANCE.onColdLaunch(coldLaunchCost, bgTimeCost);
        }

    }

    public final boolean isColdLaunchPending() {
        return coldLaunchCost == 0;
    }

    public final boolean isWarmStart() {
        return warmStart;
    }

    public final void reportFirstActivity(Activity activity) {

        long bgTimeCost = takeBackgroundCostTime();
        if (isColdLaunchPending()) {
            // A zero start time means the first instrumented entry never ran, so there is nothing
            // to measure from.
            if (ActivityThreadHacker.getAppStartTime() > 0) {
                reportColdLaunch(bgTimeCost);
            } else {
                SorakaLog.INSTANCE.logDebug(TAG, "没有检测到初始插桩信息......取消冷启动统计");
            }
        } else if (isWarmStart()) {
            // 热启动位置
            warmStart = false;
            long warmLaunchTimeCost = SystemClock.uptimeMillis() - activityCreateTime;
            SorakaEventDelegate.INSTANCE.onWarmLaunch(warmLaunchTimeCost);
        }


        // Runs on every first focus, cold, warm or neither, and passes the background time just
        // taken.
        SorakaEventDelegate.INSTANCE.onActivityLaunched(activity, bgTimeCost);
    }

    public final void registerAppStatusListener() {

        AppLifecycleManager.getInstance().addListener(new AppLifecycleManager.AppStatusListener() {
            public long backgroundStartTime = 0;

            @Override
            public void onAppStatusChanged() {

            }

            @Override
            public void onBackground() {
                // Uses wall-clock time, unlike the uptime-based launch timestamps.
                backgroundStartTime = System.currentTimeMillis();
            }

            @Override
            public void onForeground() {
                // Only counts if a background start was seen, and the reset keeps a repeated
                // foreground call from recounting.
                if (backgroundStartTime > 0) {
                    backgroundCostTime = System.currentTimeMillis() - backgroundStartTime;
                    SorakaLog.INSTANCE.logDebug(TAG, "App back from background, at background cost time: " + backgroundCostTime);
                    backgroundStartTime = 0;
                }
            }
        });
    }

}
