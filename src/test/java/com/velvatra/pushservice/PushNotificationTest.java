/*
 * Checks the push service against Robolectric's notification manager and a stub HTTP server. setUp
 * boots the test environment and starts a fresh stub server for each test, then points the API
 * hosts at it and initialises the push SDK with the key that the offline report must echo back.
 * tearDown stops the server and clears the host. The first test shows and cancels a notification
 * through the notification service and reads it back from the shadow manager. The second feeds
 * intents to the offline push service and waits for the report the server records.
 */
package com.velvatra.pushservice;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.pushservice.bean.MessageBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The push service's notifications on the system channel, and an app opened from an offline push
 * reporting the push's result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushNotificationTest {

    private StubServer server;
    private NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        // The server has to be running before its base URL can be handed to ApiHosts.
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // "push-key" is the value the second test expects as the report's appKey.
        PushSdk.init("push-key", "bx://main", null);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aMessageIsShownOnItsChannelAndCancelledById() {
        // Channel "3" already exists before anything is shown, so it is created during setUp; 3 is
        // also the notification id used for the message below.
        assertEquals("系统通知", manager.getNotificationChannel("3").getName().toString());
        MessageBuilder builder = new MessageBuilder();
        builder.setTitle("小明");
        builder.setContent("你好");
        PushService.getNotificationService().showNotification(3, "m1", builder);

        Notification notification = shadowOf(manager).getNotification(3);
        assertEquals("小明", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("你好", notification.extras.getString(Notification.EXTRA_TEXT));

        // Cancelling needs the message id to match as well as the notification id: "other" under
        // id 3 leaves the one notification in place, and "m1" takes the count from 1 to 0.
        PushService.getNotificationService().cancelNotification(3, "other");
        assertEquals(1, shadowOf(manager).size());
        PushService.getNotificationService().cancelNotification(3, "m1");
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void anOfflinePushOpeningTheAppReportsItsResult() {
        Intent intent = new Intent();
        intent.putExtra("urlScheme", "bx://chat?utm_source=1&msgId=msg-9&regIdType=3&taskId=task-2");
        assertTrue(PushService.getOfflinePushService().isPushIntent(intent));
        assertFalse(PushService.getOfflinePushService().isPushIntent(new Intent().putExtra("urlScheme", "bx://chat")));

        // The copy keeps the urlScheme extra and adds the ids as separate extras, which is the
        // form handleOfflineIntent is given here.
        Intent withIds = new Intent(intent);
        withIds.putExtra("msgId", "msg-9");
        withIds.putExtra("regIdType", "3");
        withIds.putExtra("taskId", "task-2");
        PushService.getOfflinePushService().handleOfflineIntent(withIds);
        // The report is sent off the test thread, so the test polls until the server holds exactly
        // one.
        waitFor(() -> server.state.pushReports.size() == 1);
        JsonObject report = server.state.pushReports.get(0);
        assertEquals("msg-9", report.get("messageId").getAsString());
        // The expected action id is 2020, taskId comes from the intent extras, and appKey comes
        // from init in setUp.
        assertEquals(2020, report.get("actionId").getAsInt());
        assertEquals("task-2", report.get("taskId").getAsString());
        assertEquals("push-key", report.get("appKey").getAsString());
    }
}
