package com.elralix.crashreport;

import com.elralix.crashcatch.core.Reporter;

public class YppCrashReportManager$2 implements Reporter {
    public YppCrashReportManager manager;

    @Override
    public void report(Thread thread, String reportStr) {
        // Category 1 falls through to THROWABLE in categoryName. manager must be set before report
        // runs.
        CrashReportManager.report(1, reportStr, thread.getName(), manager.getRecentActivities());
    }
}
