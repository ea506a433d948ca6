/*
 * Signs an account in on the NIM client, registers an observer with IMNotificationManager and
 * sends custom notifications addressed to that same account. It then checks which of them the
 * observer saw. The observer flattens each call to "type json" text, writing the word null when
 * there is no data. The assertions follow each send directly, so delivery must happen within the
 * send call.
 */
package com.velvatra.android.message.notification;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM custom notifications: one the signed-in account receives reaches the manager's observers
 * with its type and data; empty, malformed or typeless content reaches none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMNotificationManagerTest {

    private final List<String> received = new ArrayList<>();
    private final IMNotificationManager.IMNotificationObserver observer =
            (type, data) -> received.add(type + " " + (data == null ? null : data.toJSONString()));

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        NIMClient.getService(AuthService.class).login(new LoginInfo("acc8101", "token8101"));
        // The manager is one shared instance, so tearDown unregisters before logout to keep this
        // observer from outliving the test.
        IMNotificationManager.INSTANCE.registerObserver(observer, true);
    }

    @After
    public void tearDown() {
        IMNotificationManager.INSTANCE.registerObserver(observer, false);
        NIMClient.getService(AuthService.class).logout();
    }

    private void send(String content) {
        CustomNotification notification = new CustomNotification();
        // The session id is the signed-in account, so the notification comes back to that account.
        notification.setSessionId("acc8101");
        notification.setContent(content);
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }

    @Test
    public void aCustomNotificationReachesTheObservers() {
        send("{\"type\":\"1043\",\"data\":{\"version\":7}}");
        assertEquals(1, received.size());
        assertEquals("1043", received.get(0).split(" ")[0]);
        assertEquals(7, JSONObject.parseObject(received.get(0).split(" ")[1]).getIntValue("version"));
    }

    @Test
    public void emptyMalformedOrTypelessContentIsDropped() {
        send("");
        send("{not json");
        send("{\"data\":{\"version\":7}}");
        // Of these four, only the last has a type; it is delivered, and with no data its observer
        // call reads "9 null".
        send("{\"type\":\"9\"}");
        assertEquals(1, received.size());
        assertEquals("9 null", received.get(0));
    }
}
