package com.elralix.crashreport;

import android.app.Activity;
import android.os.Bundle;

import com.elralix.crashreport.recent.CrashActivityLifecycleCallback;

public class YppCrashReportManager$4 extends CrashActivityLifecycleCallback {
    public YppCrashReportManager manager;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Records only the simple class name. manager must be assigned before any activity is
        // created.
        manager.recentActivities.add(activity.getClass().getSimpleName());
    }
}
