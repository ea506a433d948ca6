package com.elralix.crashreport;

import com.elralix.crashcatch.core.Reporter;

public class YppCrashReportManager$3 implements Reporter {
    public YppCrashReportManager manager;

    @Override
    public void report(Thread thread, String reportStr) {
        // Category 3 is reported as ANR, and no thread name is passed.
        CrashReportManager.report(3, reportStr, null, manager.getRecentActivities());
    }
}
