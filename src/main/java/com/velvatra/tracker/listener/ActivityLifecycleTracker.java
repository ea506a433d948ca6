/*
 * Feeds Activity lifecycle callbacks into page bookkeeping and foreground/background detection.
 * Create, resume, pause and destroy are forwarded to DataCenter. Start and stop keep a count of
 * started Activities: when the count falls to zero, TrackerHelper is told the app went to the
 * background, and the next start from zero after that reports foreground.
 */
package com.velvatra.tracker.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.velvatra.tracker.DataCenter;
import com.velvatra.tracker.model.TrackerHelper;
import com.velvatra.tracker.utils.TrackerLogUtils;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public static ActivityLifecycleTracker getInstance(){
        return ActivityLifecycleTracker.Inner.getInstance();
    }
    public static class Inner {
        public static ActivityLifecycleTracker instance = new ActivityLifecycleTracker();
        public static ActivityLifecycleTracker getInstance() {
            return Inner.instance;
        }
    }
    /**
     * Number of Activities between start and stop, where zero means none is visible.
     */
    public int startedCount = 0;
    /**
     * Stays false until the first background, so the initial launch is not reported as a return to
     * foreground.
     */
    public boolean hasEnteredBackground = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        DataCenter.getInstance().registerPage(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        DataCenter.getInstance().unregisterPage(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // 第一次进入, 不需要判断语句.
        if (hasEnteredBackground && startedCount == 0) {
            // 首个activity started的时候，返回前台通用逻辑
            TrackerLogUtils.error("trackerLifecycle","回到前台");
            TrackerHelper.onEnterForeground();
        }
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        DataCenter.getInstance().resumePage(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        DataCenter.getInstance().setReferPage(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        //最后一个activity stop的时候，进入后台逻辑
        if (startedCount < 0) {
            startedCount = 0;
        }
        // For example, A starts (1), B starts (2), A stops (1), B stops (0): background is
        // reported once.
        if (startedCount == 0) {
            hasEnteredBackground = true;
            TrackerLogUtils.error("trackerLifecycle","退到后台");
            TrackerHelper.onEnterBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }
}
