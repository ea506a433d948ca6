/*
 * Checks that the notification switch is reported only when it changes. setUp points the API at a
 * stub, sets the device id that reports are filed under, and blanks the last reported status kept
 * in the cache. The test makes three reports and counts requests to the push-switch path to show
 * that the middle, unchanged report sent nothing.
 */
package com.ixrovio.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;

import com.ishumei.smantifraud.SmAntiFraud;
import com.ixrovio.config.CoreModule;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.storage.cache.SPCacheService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The notification switch that the main screen reports on each return to the foreground: sent
 * when it differs from the last one reported, and not again while it stays the same.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoServiceTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        UnibaseRoutesFixture.load();
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        CoreModule.initModule();
        SmAntiFraud.setDeviceId("device-2");
        // This clears the status left by any earlier run, so the first report in the test counts
        // as a change.
        SPCacheService.getInstance().put("device_notification_status", "");
    }

    @After
    public void tearDown() {
        SmAntiFraud.setDeviceId(null);
        server.stop();
        ApiHosts.set(null);
    }

    /**
     * Counts every recorded request whose path ends with the push-switch endpoint, whatever its
     * body.
     */
    private long switchReports() {
        return server.requests().stream().filter(r -> r.endsWith("/config/push/pushswitch")).count();
    }

    @Test
    public void theSwitchIsReportedOnlyWhenItChanges() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfoService service = DeviceInfoService.getInstance();
        // With notifications on, the first report stores "1" for device-2 on the stub.
        service.reportNotificationStatus();
        TestEnvironment.waitFor(() -> "1".equals(server.unibase.pushSwitches.get("device-2")));

        // The state is the same as last reported, so no request is expected. Notifications are
        // then turned off through the shadow, and the third call sends "0". Two requests in all:
        // the first and the third.
        service.reportNotificationStatus();
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        service.reportNotificationStatus();
        TestEnvironment.waitFor(() -> "0".equals(server.unibase.pushSwitches.get("device-2")));
        assertEquals(2, switchReports());
    }
}
