/*
 * Checks the customer service entry reached through its ARouter route under Robolectric. openEntry
 * navigates the route, takes the intent ARouter started, builds ChatActivity from it and drains
 * the main looper. Each test first sets the address in CustomerServiceConfig, then reads the next
 * started activity to see where the entry forwarded, and checks that the entry is finishing in
 * both cases.
 */
package com.velvatra.webcs.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.debug.menu.apienv.SwitchApiEnvActivity;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.webcs.config.CustomerServiceConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The customer service entry: opened through its route, it forwards to the configured address and
 * closes itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        // ARouter starts once a run and keeps that first application for navigations without a
        // context, as the entry's is; each test has an application of its own
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // The field is static, so set takes null as its target object.
        context.set(null, app);
    }

    private ChatActivity openEntry() {
        ARouter.getInstance().build("/customerService/startChat").navigation(app);
        // Drains the looper so any start ARouter posted has run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the routed intent keeps the extras ARouter put on it; setup and the idle
        // that follows run the entry's forwarding and its finish.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    @Test
    public void entryForwardsToTheConfiguredRouteAndCloses() {
        // /debug/menu/apienv is the route of SwitchApiEnvActivity, so it serves as an address a
        // route can take.
        CustomerServiceConfig.INSTANCE.setUrl("/debug/menu/apienv");

        ChatActivity chat = openEntry();

        Intent forwarded = shadowOf(app).getNextStartedActivity();
        assertEquals(SwitchApiEnvActivity.class.getName(), forwarded.getComponent().getClassName());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void anAddressNoRouteTakesOpensNothingAndStillCloses() {
        // An empty address matches no route, so nothing should be started.
        CustomerServiceConfig.INSTANCE.setUrl("");

        ChatActivity chat = openEntry();

        // openEntry already took the entry's own intent, so null means the entry itself started
        // nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(chat.isFinishing());
    }
}
