package com.elralix.crashreport;

import android.app.Application;

import com.elralix.crashreport.recent.RecentActivityLinkedSize;
import com.velvatra.environment.ApiHosts;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import xcrash.TombstoneManager;

/**
 * Sends crash reports to the crash log server: each as the form ReportDataFactory builds, with the
 * app's data, the crash text and the recent activities. A crash log file is deleted once the server
 * has its report; one that could not be sent stays for the next start.
 */
public class CrashReportManager {

    private static final OkHttpClient client = new OkHttpClient();
    private static Application application;
    private static YppCrashReportManager.CrashParamsBuilder params;

    public static void init(Application app, YppCrashReportManager.CrashParamsBuilder crashParams) {
        application = app;
        params = crashParams;
    }

    /** A crash log xCrash wrote (or one left from an earlier run); emergency is the text when no file could be written. */
    public static void handleCrashLog(String logPath, String emergency, boolean fromTombstone) {
        File log = logPath == null ? null : new File(logPath);
        String content = emergency;
        if (log != null && log.exists()) {
            try {
                content = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                return;
            }
        }
        if (content == null) {
            return;
        }
        int category = log != null && TombstoneManager.isAnr(log) ? 3 : log != null && TombstoneManager.isNativeCrash(log) ? 2 : 1;
        if (send(category, content, null, YppCrashReportManager.getInstance().getRecentActivities()) && log != null) {
            TombstoneManager.deleteTombstone(log);
        }
    }

    public static void report(int category, String reportStr, String threadName, RecentActivityLinkedSize<String> recentActivities) {
        send(category, reportStr, threadName, recentActivities);
    }

    /** Sends the crash logs that are still waiting. */
    public static void processPendingReports() {
        for (File log : TombstoneManager.getAllTombstones()) {
            handleCrashLog(log.getAbsolutePath(), null, true);
        }
    }

    private static boolean send(int category, String reason, String threadName, RecentActivityLinkedSize<String> recentActivities) {
        if (params == null || params.reportData == null) {
            return false;
        }
        String processName = application == null ? null : application.getPackageName();
        Map<String, String> report = ReportDataFactory.addCrashContent(ReportDataFactory.buildReportMap(params.reportData,
                ReportDataFactory.categoryName(category), threadName, reason, processName), processName, params.reportData, recentActivities);
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : report.entrySet()) {
            if (entry.getValue() != null) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        HttpUrl url = ApiHosts.redirect(HttpUrl.parse(params.uploadUrl));
        try (Response response = client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            return response.isSuccessful();
        } catch (IOException e) {
            return false;
        }
    }
}
