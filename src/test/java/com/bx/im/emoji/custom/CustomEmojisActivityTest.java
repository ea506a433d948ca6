/*
 * Logs in user 7403 against a StubServer and seeds two custom emoticons for that user. It then
 * opens CustomEmojisActivity through its ARouter route and builds the page from the Intent
 * recorded on the shadow application. The test polls the R.id.V5 list until its adapter holds
 * three items. It checks that item 0 is the EmojiBean.ADD marker and that the stored emoticons
 * follow in order. tearDown stops the server and clears the API host override.
 */
package com.bx.im.emoji.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.im.R;
import com.bx.im.model.EmojiBean;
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

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** The custom emoticons page, opened by its route, shows the add tile and then the user's emoticons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomEmojisActivityTest {

    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theUsersEmoticonsAreListedAfterTheAddTile() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("7403", LoginType.Login);
        // A CopyOnWriteArrayList can be iterated while another thread changes it without throwing
        // ConcurrentModificationException.
        CopyOnWriteArrayList<Map<String, Object>> kept = new CopyOnWriteArrayList<>();
        for (String url : new String[]{"http://127.0.0.1/a.png", "http://127.0.0.1/b.png"}) {
            Map<String, Object> emoticon = new LinkedHashMap<>();
            emoticon.put("url", url);
            // Each URL also serves as its emoticon id, so the two ids are distinct.
            emoticon.put("emoticonId", url);
            kept.add(emoticon);
        }
        server.bxchat.customEmoticons.put("7403", kept);

        // Opened by its route; the Intent ARouter starts is taken from the shadow application and
        // used to build the page.
        ARouter.getInstance().build("/message/customEmojis").navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CustomEmojisActivity activity = Robolectric.buildActivity(CustomEmojisActivity.class, started).setup().get();
        RecyclerView list = activity.findViewById(R.id.V5);
        // Three items means the add tile plus the two stored emoticons; the count is polled
        // because the list fills asynchronously.
        TestEnvironment.waitFor(() -> list.getAdapter().getItemCount() == 3);
        CustomEmojisAdapter adapter = (CustomEmojisAdapter) list.getAdapter();
        // Index 0 is the EmojiBean.ADD marker and the stored emoticons follow in server order, so
        // index 2 is the second URL, read from bigImage.
        assertEquals(EmojiBean.ADD, adapter.getData().get(0));
        assertEquals("http://127.0.0.1/b.png", adapter.getData().get(2).bigImage);
    }
}
