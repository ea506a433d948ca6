package com.elralix.crashreport;

public class YppCrashReportManager$5 extends Thread {

    @Override
    public void run() {
        // Handles pending reports on this thread once start() is called.
        CrashReportManager.processPendingReports();
    }
}
