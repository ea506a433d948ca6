/*
 * Sets up crash capture for Java exceptions, native crashes and ANRs through xCrash, sending every
 * captured log path to CrashReportManager.handleCrashLog. A single process-wide instance owns a
 * bounded list of recent activity names, filled by a lifecycle callback registered in init and
 * passed along with reports. init requires reportData and returns -4 without it; otherwise it
 * returns XCrash.init's result. It also starts a background thread that resubmits tombstones
 * already on disk. The nested Reporter classes forward reports with category 1 or 3 and need their
 * manager field set before use.
 */
package com.elralix.crashreport;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.elralix.crashcatch.core.Reporter;
import com.elralix.crashcatch.jue.JUECatcher;
import com.elralix.crashreport.init.BaseCrashReportData;
import com.elralix.crashreport.recent.CrashActivityLifecycleCallback;
import com.elralix.crashreport.recent.RecentActivityLinkedSize;

import java.io.File;

import xcrash.ICrashCallback;
import xcrash.TombstoneManager;
import xcrash.XCrash;

public class YppCrashReportManager {

    /**
     * The JVM creates instance when Inner is first initialized, and class initialization is
     * thread-safe, so every caller sees one object.
     */
    public static class Inner {

        public static final YppCrashReportManager instance = new YppCrashReportManager();

        public static YppCrashReportManager getInstance() {
            return instance;
        }
    }

    public static YppCrashReportManager getInstance(){
        return YppCrashReportManager.Inner.getInstance();
    }

    /**
     * One callback object is shared by the Java, native and ANR handlers; it passes false as the
     * last argument, while the startup tombstone scan passes true.
     */
    public final ICrashCallback createCrashCallback() {
        ICrashCallback newCallback = new ICrashCallback() {
            @Override
            public void onCrash(String log, String emergency) {
                // Null paths are logged as "(null)" so the message always prints.
                Log.d("YppCrashReportManager", "log path: " + (log != null ? log : "(null)") + ", emergency: " + (emergency != null ? emergency : "(null)"));
                CrashReportManager.handleCrashLog(log, emergency, false);
            }
        };
        return newCallback;
    }

    private YppCrashReportManager() {

    }

    /**
     * 最近的页面记录
     */
    public RecentActivityLinkedSize<String> recentActivities = new RecentActivityLinkedSize<String>(10);

    public RecentActivityLinkedSize<String> getRecentActivities() {
        return recentActivities;
    }

    /**
     * Defaults enable all three handlers and the uncaught handler but turn off every logcat dump.
     */
    public static class CrashParamsBuilder {
        public String uploadUrl = "https://cat-broker.example/broker-service/crashlog";
        public String extraTag = null;
        public boolean enableJavaCrash = true;
        public boolean enableNativeCrash = true;
        public boolean enableAnrCrash = true;
        public boolean enableUncaughtHandler = true;
        public boolean enableDumpLog = true;

        public boolean enableJavaDump = false;
        public boolean enableNativeDump = false;
        public boolean enableAnrDump = false;

        public BaseCrashReportData reportData;

        public CrashParamsBuilder setReportData(BaseCrashReportData reportData) {
            this.reportData = reportData;
            return this;
        }

        public CrashParamsBuilder setNativeDump(boolean dump) {
            enableNativeDump = dump;
            return this;
        }

        public CrashParamsBuilder setUploadUrl(String url) {
            uploadUrl = url;
            return this;
        }
    }

    public int init(Context appContext, CrashParamsBuilder params) {
        // The application context is cast to Application below, so it must be one.
        Context context = appContext.getApplicationContext();

        // Defaults have no reportData, so a null params always ends in the -4 return.
        if (params == null) {
            params = new CrashParamsBuilder();
        }
        if (params.reportData == null) {
            return -4;
        }

        // CrashReportManager is initialized before any xCrash handler is installed.
        CrashReportManager.init(((Application)context), params);

        ICrashCallback newCallback = createCrashCallback();
        int res = 0;

        // 设置默认参数，可以自己去定义
        XCrash.InitParameters parameters = new XCrash.InitParameters();
        parameters.setAppVersion(params.reportData.getAppVersion());
        parameters.setJavaRethrow(true);
        parameters.setJavaDumpFds(false);
        parameters.setJavaDumpNetworkInfo(false);
        parameters.setJavaDumpAllThreads(false);
        parameters.setJavaCallback(newCallback);
        // This second setJavaRethrow call replaces the earlier true, so rethrow follows
        // enableUncaughtHandler.
        parameters.setJavaRethrow(params.enableUncaughtHandler);
        parameters.setNativeRethrow(true);
        // On a native crash, only threads whose names match these patterns get stack dumps, up to
        // 10 threads per the next setting.
        parameters.setNativeDumpAllThreadsWhiteList(new String[]{
                "^xcrash\\.sample$",
                "^Signal Catcher$",
                "^Jit thread pool$",
                ".*(R|r)ender.*",
                ".*Chrome.*"
        });
        parameters.setNativeDumpAllThreadsCountMax(10);

        parameters.setNativeCallback(newCallback);
        parameters.setAnrRethrow(true);
        parameters.setAnrCheckProcessState(params.enableDumpLog);
        parameters.setAnrDumpFds(false);
        parameters.setAnrDumpNetwork(false);
        parameters.setAnrCallback(newCallback);

        // A null log directory leaves xCrash on its own default directory, which is where
        // TombstoneManager looks later.
        parameters.setLogDir(null);
        parameters.setLogFileMaintainDelayMs(1000);

        if (params.enableJavaCrash) {
            parameters.enableJavaCrashHandler();
            if (params.enableUncaughtHandler) {
                JavaUncaughtExceptionHandler.getInstance().install();
            }
        } else {
            parameters.disableJavaCrashHandler();
        }

        if (params.enableNativeCrash) {
            parameters.enableNativeCrashHandler();
        } else {
            parameters.disableNativeCrashHandler();
        }

        if (params.enableAnrCrash) {
            parameters.enableAnrCrashHandler();
        } else {
            parameters.disableAnrCrashHandler();
        }

        // Zero lines for each logcat buffer means no logcat is captured when the matching dump
        // flag is off.
        if (!params.enableJavaDump) {
            parameters.setJavaLogcatSystemLines(0);
            parameters.setJavaLogcatEventsLines(0);
            parameters.setJavaLogcatMainLines(0);
        }

        if (!params.enableNativeDump) {
            parameters.setNativeLogcatSystemLines(0);
            parameters.setNativeLogcatEventsLines(0);
            parameters.setNativeLogcatMainLines(0);
        }

        if (!params.enableAnrDump) {
            parameters.setAnrLogcatSystemLines(0);
            parameters.setAnrLogcatEventsLines(0);
            parameters.setAnrLogcatMainLines(0);
        }

        res = XCrash.init(appContext, parameters);
        Log.d("YppCrashReportManager", "XCrash init result: " + res);
        // 上报之前留下的崩溃文件
        new Thread() {
            @Override
            public void run() {
                File[] tombs = TombstoneManager.getAllTombstones();
                for (File tomb : tombs) {
                    CrashReportManager.handleCrashLog(tomb.getAbsolutePath(), null, true);
                }
            }
        }.start();

        ((Application)context).registerActivityLifecycleCallbacks(new CrashActivityLifecycleCallback() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Records each created activity's simple class name, never its package.
                recentActivities.add(activity.getClass().getSimpleName());
            }
        });
        return res;
    }

    public static class NoOpExceptionHandler implements JUECatcher.HandlerException {
    }

    /**
     * manager must be set before report is called; reports use category 1 and the crashing
     * thread's name.
     */
    public static class ThrowableReporter implements Reporter {
        public YppCrashReportManager manager;

        @Override
        public void report(Thread thread, String reportStr) {
            CrashReportManager.report(1, reportStr, thread.getName(), manager.getRecentActivities());
        }
    }

    public static class AnrReporter implements Reporter {
        public YppCrashReportManager manager;

        @Override
        public void report(Thread thread, String reportStr) {
            // ANR reports use category 3 and pass no thread name.
            CrashReportManager.report(3, reportStr, null, manager.getRecentActivities());
        }
    }

    /**
     * Does the same recording as the callback registered in init, so registering this one as well
     * would record each activity twice.
     */
    public static class RecentActivityRecorder extends CrashActivityLifecycleCallback {
        public YppCrashReportManager manager;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            manager.recentActivities.add(activity.getClass().getSimpleName());
        }
    }

    /**
     * When started, runs processPendingReports off the calling thread.
     */
    public static class PendingReportThread extends Thread {

        @Override
        public void run() {
            CrashReportManager.processPendingReports();
        }
    }
}
