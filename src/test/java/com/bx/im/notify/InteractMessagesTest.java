/*
 * Seeds two interactions for user 7301 on a StubServer, opens DynamicNotifyActivity through its
 * ARouter route and checks that the list shows both in seeded order. The route's title extra
 * travels in the intent Robolectric records on the application, and the test builds that intent
 * into the activity.
 */
package com.bx.im.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.base.SmartRecycleView;
import com.bx.im.R;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The interact messages page, opened by its route, lists the interactions on the user's posts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InteractMessagesTest {

    private StubServer server;

    /**
     * Resets ApiHosts so later tests do not reach the stopped server.
     */
    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theInteractionsAreListed() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("7301", LoginType.Login);
        List<Map<String, Object>> interactions = new ArrayList<>();
        // Each nickname doubles as the merge id, so the two entries have distinct ids, and each
        // carries a one-name nickname list.
        for (String nickname : new String[]{"小李", "小王"}) {
            Map<String, Object> interaction = new LinkedHashMap<>();
            interaction.put("mergeId", nickname);
            interaction.put("nicknameList", Collections.singletonList(nickname));
            interaction.put("interactText", "赞了你的动态");
            interactions.add(interaction);
        }
        server.bxim.interactions.put("7301", interactions);

        ARouter.getInstance().build("/message/dynamicNotify").withString("messageTitle", "互动消息")
                .navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DynamicNotifyActivity activity = Robolectric.buildActivity(DynamicNotifyActivity.class, started).setup().get();
        // The screen's list is wrapped in a SmartRecycleView, whose inner RecyclerView holds the
        // adapter.
        RecyclerView list = ((SmartRecycleView) activity.findViewById(R.id.L6)).getRecyclerView();
        TestEnvironment.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Measuring with 0, UNSPECIFIED, and laying out at 1080 by 1920 creates the child rows the
        // assertion reads.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Row 1 shows the second seeded nickname, so the list keeps the server's order.
        assertEquals("小王", ((TextView) list.getChildAt(1).findViewById(R.id.K8)).getText().toString());
    }
}
