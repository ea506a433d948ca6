/*
 * Handles app foreground and background transitions and initializes tracking. When currentPageId
 * is set, the shared handler is cleared on foreground and messaged on background; when it is null,
 * YppTrackerCustom gets a default refer page or navigation target instead. init wires logging, the
 * lifecycle callbacks that call these methods, the analytics SDK and default pages, then sends one
 * event.
 */
package com.velvatra.tracker.model;

import android.app.Application;
import android.os.Handler;

import com.velvatra.analytic.AnalyticTrackerUtils;
import com.velvatra.analytic.entity.AnalyticInitModel;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.tracker.YppTrackerCustom;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;
import com.velvatra.tracker.listener.ActivityLifecycleTracker;
import com.velvatra.tracker.utils.TrackerLogUtils;

public class TrackerHelper {
    /**
     * Volatile, so a value written on another thread is visible to the lifecycle callbacks.
     */
    public static volatile String currentPageId;
    /**
     * May be null, in which case both transition methods skip it.
     */
    public static Handler handler;

    public static void onEnterForeground() {
        if (currentPageId != null) {
            if (handler != null) {
                // A null token removes every pending callback and message on this handler, not
                // just the one sent on background.
                handler.removeCallbacksAndMessages(null);
            }
        } else {
            // 配置默认referPage
            YppTrackerCustom.setCustomReferPage("PageId-BDD874C6");

        }
    }

    public static void onEnterBackground() {
        if (currentPageId != null) {
            if (handler != null) {
                handler.sendEmptyMessage(103);
            }
            TrackerLogUtils.debug("TrackerHelper", "business pageId is " + currentPageId);
        } else {
            // 导航至默认页面
            YppTrackerCustom.navigateToCustomPage("PageId-BDD874C6");
        }
    }


    public static void init(Application application, AnalyticInitModel analyticInitModel) {
        // 启用Log
        TrackerLogUtils.enabled = EnvironmentService.getInstance().isOverseas();
        // 启用Application生命周期回调
        application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
        // 初始化底层SDK
        AnalyticTrackerUtils.init(application, analyticInitModel);
        // 注册系统监听事件
        AutoTrackerHelper.registerDefaultPages();
        // 发送进入前台事件
        AnalyticTrackerUtils.track("PageId-F9287263", "", null);
    }


}
