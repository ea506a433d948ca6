/*
 * Checks YppCrashReportManager against a stub server in one test with two phases. First, a Java
 * crash file is placed under files/tombstones before init. Init, with native and ANR crash capture
 * off, must send it as a THROWABLE report with appId "20" and then delete the file. Next, an
 * activity is created and an exception is passed straight to JavaUncaughtExceptionHandler. That
 * must yield a second report naming the thread, listing the activity under recent activities and
 * carrying a new uuid. AppData supplies fixed identity values.
 */
package com.elralix.crashreport;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.elralix.crashreport.init.BaseCrashReportData;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import stubserver.StubServer;

/** Crash reports: a crash log left by the last run is sent at start and then deleted; an uncaught exception is sent with the recent screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YppCrashReportManagerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void crashesAreSentToTheCrashLogServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File tombstones = new File(app.getFilesDir(), "tombstones");
        tombstones.mkdirs();
        // The name carries the package name and "1.0", which matches AppData's getAppVersion.
        File lastRun = new File(tombstones, "tombstone_00001600000000000000_1.0__" + app.getPackageName() + ".java.xcrash");
        Files.write(lastRun.toPath(), "java.lang.IllegalStateException: last run".getBytes(StandardCharsets.UTF_8));

        YppCrashReportManager.CrashParamsBuilder params = new YppCrashReportManager.CrashParamsBuilder().setReportData(new AppData());
        // Only Java crashes are in play here.
        params.enableNativeCrash = false;
        params.enableAnrCrash = false;
        YppCrashReportManager.getInstance().init(app, params);
        // Sending and deleting are awaited separately, since the file can still exist after the
        // report arrives.
        waitFor(() -> server.state.crashReports.size() == 1);
        waitFor(() -> !lastRun.exists());

        Map<String, String> first = server.state.crashReports.get(0);
        assertEquals("THROWABLE", first.get("category"));
        assertEquals("20", first.get("appId"));
        assertTrue(first.get("reason").contains("last run"));

        // Creating a plain Activity gives the recent-activities list an entry, which shows up as
        // "Activity" in the second report.
        Robolectric.buildActivity(Activity.class).create();
        Thread thread = new Thread(() -> { }, "worker-1");
        // The handler is called directly with a named thread, so nothing actually crashes.
        JavaUncaughtExceptionHandler.getInstance().uncaughtException(thread, new IllegalArgumentException("now"));

        // No waitFor is used here, so the test relies on the report being on the server once
        // uncaughtException returns.
        Map<String, String> second = server.state.crashReports.get(1);
        assertEquals("worker-1", second.get("thread"));
        assertTrue(second.get("reason").startsWith("java.lang.IllegalArgumentException: now"));
        assertTrue(second.get("crashContent").contains("Recent Activities:\n{\nActivity\n}"));
        // Each report gets its own uuid.
        assertFalse(second.get("uuid").equals(first.get("uuid")));
    }

    /**
     * Fixed values for the report's identity fields; getCustomData supplies null.
     */
    private static class AppData implements BaseCrashReportData {
        @Override
        public String getDeviceId() {
            return "device-1";
        }

        @Override
        public String getAppId() {
            return "20";
        }

        @Override
        public String getAppVersion() {
            return "1.0";
        }

        @Override
        public String getChannel() {
            return "store";
        }

        @Override
        public boolean isDebug() {
            return false;
        }

        @Override
        public JSONObject getCustomData() {
            return null;
        }
    }
}
