/*
 * Changes a notification switch and a privacy switch through UserSettingApi against a StubServer,
 * then reads the settings back to check that the new values are what the pages would show. setUp
 * logs in 7001 and seeds the server's privacy menu with one switch row. The helpers block on each
 * Flowable with await, find a notification row by key, and build menu rows in the shape the server
 * returns.
 */
package com.bx.baseuser.repository.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bx.baseuser.repository.model.NotificationSetting;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;
import stubserver.StubServer;

/** User settings: a switch turned off is what the settings page shows afterwards, page by page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserSettingApiTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("7001", LoginType.Login);
        // Seeded before any request, so queryMenuSettings("privacy") later returns this single
        // row, which starts at 1.
        server.state.settingMenus.put("privacy", new ArrayList<>(Arrays.asList(item("hide_distance", "隐藏距离"))));
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void anUpdatedSwitchIsShownOnItsPage() {
        // privateMessage starts at 1 from the server's own initial state, so the later 0 proves
        // the update took effect.
        assertEquals(1, notificationSetting("privateMessage").getValue());

        // Values are sent as strings ("0") but read back as ints. The row is also expected to keep
        // its switch view type.
        assertTrue(await(UserSettingApi.updateNotificationSetting("privateMessage", "0")).isSuccess());
        NotificationSetting push = notificationSetting("privateMessage");
        assertEquals(0, push.getValue());
        assertEquals(NotificationSetting.TYPE_SWITCH, push.getViewType());

        assertTrue(await(UserSettingApi.updatePrivacySetting("hide_distance", "0")).isSuccess());
        // get(0) is the one seeded privacy row, now switched off.
        assertEquals(0, await(UserSettingApi.queryMenuSettings("privacy")).getResult().get(0).getValue());
    }

    /** The notification settings' row of this key, as the server answers them now. */
    private static NotificationSetting notificationSetting(String key) {
        for (NotificationSetting setting : await(UserSettingApi.queryNotificationSettings("")).getResult()) {
            if (key.equals(setting.getKey())) {
                return setting;
            }
        }
        throw new AssertionError(key);
    }

    /**
     * A LinkedHashMap keeps the fields in insertion order. Each row is a "switchItem" that starts
     * switched on (value 1).
     */
    private static Map<String, Object> item(String key, String title) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("key", key);
        item.put("title", title);
        item.put("moduleType", "switchItem");
        item.put("value", 1);
        return item;
    }

    /**
     * Subscribes with test() and spins, idling the Robolectric main looper so main-thread
     * deliveries run, until a value or an error arrives or 10 seconds pass. An error fails at
     * assertNoErrors. A timeout with no value fails at values().get(0). Only the first value is
     * returned.
     */
    private static <T> T await(Flowable<T> flowable) {
        TestSubscriber<T> subscriber = flowable.test();
        long end = System.currentTimeMillis() + 10_000;
        while (subscriber.valueCount() == 0 && subscriber.errorCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        subscriber.assertNoErrors();
        return subscriber.values().get(0);
    }
}
