/*
 * Handles a tapped push notification by routing to its link and logging where the launch came
 * from. handlePushJump checks whether any of up to 10 running tasks has a base activity, and opens
 * the entry route first when none does. It then normalizes the alert into a scheme URL, navigates
 * with ARouter, and passes the raw alert to trackPushSource. trackPushSource sends an analytics
 * event only for links starting with "mvp:".
 */
package com.bx.container.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.util.H5CommonUtil;
import com.velvatra.util.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class PushJumpUtil {

    /**
     * 处理jpush推送的链接跳转
     */
    public static void handlePushJump(@Nullable Context context, String alert) {
        AppMethodBeat.i(25322);
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for at most 10 tasks. Any exception in this method, including from these system
            // calls, is caught and logged below.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(10);
            //判断栈中是否有acivity
            boolean haveActivity = false;
            if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                // Each pass reads the task at index i, so haveActivity ends up true when any
                // returned task has a base activity.
                for (int i = 0; i < runningTaskInfos.size(); i++) {
                    if (haveActivity) {
                        break;
                    }
                    ActivityManager.RunningTaskInfo taskInfo = runningTaskInfos.get(i);
                    if (taskInfo.baseActivity != null) {
                        haveActivity = true;
                    } else {
                        haveActivity = false;
                    }
                }
            }

            // An empty alert does nothing: no entry route, no navigation, no tracking.
            if (!TextUtils.isEmpty(alert)) {
                if (!haveActivity) {
                    // With no activity in any returned task, the entry route is opened first so
                    // that the target page lands above it. greenChannel makes ARouter skip its
                    // interceptors for this navigation.
                    ARouter.getInstance().build("/main/entry").greenChannel().navigation(context);
                }
                String schemeUrl = alert;
                if (!alert.contains("erbian://") && !alert.contains("velvatra://")) {
                    schemeUrl = "erbian://" + alert;
                }
                ARouter.getInstance().build(Uri.parse(schemeUrl)).navigation(context);
                //统计开启源
                trackPushSource(alert);
            }
        } catch (Exception e) {
            LogUtil.e("JPushUtil", "handlePush:" + e);
        }
        AppMethodBeat.o(25322);
    }

    /**
     * 统计推送打开
     */
    public static void trackPushSource(String schemeUrl) {
        AppMethodBeat.i(25324);
        // Only alerts beginning with "mvp:" produce an event. Others, including every string that
        // handlePushJump had to prefix, are ignored.
        if (TextUtils.isEmpty(schemeUrl)) {
            AppMethodBeat.o(25324);
            return;
        }
        if (schemeUrl.startsWith("mvp:")) {
            Bundle parseParams = H5CommonUtil.parseParams(schemeUrl);
            Map<String, String> hashMap = new HashMap<>();
            if (null != parseParams) {
                String utm_medium = parseParams.getString("utm_medium");
                String utm_source = parseParams.getString("utm_source");
                String utm_name = parseParams.getString("utm_name");
                if (!TextUtils.isEmpty(utm_medium)) {
                    hashMap.put("utm_medium", utm_medium);
                }
                if (!TextUtils.isEmpty(utm_source)) {
                    hashMap.put("utm_source", utm_source);
                } else {
                    // utm_source falls back to "11" when the parsed value is empty or the
                    // parameters could not be parsed. utm_medium and utm_name are simply omitted
                    // when empty.
                    hashMap.put("utm_source", "11");
                }
                if (!TextUtils.isEmpty(utm_name)) {
                    hashMap.put("utm_name", utm_name);
                }
            } else {
                hashMap.put("utm_source", "11");
            }
            // The full original link is always sent as utm_scheme, whichever utm fields were
            // found.
            hashMap.put("utm_scheme", schemeUrl);
           AliyunAnalyticUtils.trackEventWithProps("page_AppStartSource", "ElementId-H9G49636", hashMap);
        }
        AppMethodBeat.o(25324);
    }
}
