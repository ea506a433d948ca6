/*
 * Drives the script-facing share tool end to end under Robolectric: it registers two channels in
 * the test share service's static map, then opens the panel through a DoricContext and taps a row.
 * It then reads the share page that was started and reports share results back through
 * SharePanelActivity. The script's answer and callbacks are collected as "id:value" strings and
 * compared in order. Work is posted to the main looper, so the looper is idled before anything is
 * looked up or asserted. The second test checks that an entry lacking shareInfo still gets its own
 * row.
 */
package com.velvatra.briralio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.briralio.bixincommon.plugin.BriralioBxSharePlugin;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;
import com.velvatra.share.R;
import com.velvatra.share.share.SharePanel;
import com.velvatra.share.share.SharePanelActivity;
import com.velvatra.share.share.TestShareService;
import com.velvatra.share.share.model.ShareItemBean;
import com.velvatra.share.share.model.ShareModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.async.AsyncResult;

/**
 * The script's share tool: its channels in the share panel; the tapped row answers the call and a
 * share channel opens the share page with the script's link; the share's result reaches the
 * script's success or failure callback with that row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioBxSharePluginTest {

    @After
    public void tearDown() {
        // The channel map is static and outlives each test, so it is emptied here to stop one
        // test's channels from reaching the next.
        TestShareService.items.clear();
    }

    @Test
    public void aTappedChannelAnswersTheCallAndTheShareResultReachesTheScript() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.setApplication(app);
        // Two channels keyed by name go into the test share service's static map; tearDown empties
        // it again.
        TestShareService.items.put("wechatFriends", new ShareItemBean(0, "微信", "wechatFriends"));
        TestShareService.items.put("qqFriends", new ShareItemBean(0, "QQ", "qqFriends"));
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DoricRegistry registry = new DoricRegistry();
        registry.registerNativePlugin(BriralioBxSharePlugin.class);
        DoricContext context = new DoricContext(page, registry);
        List<String> callbacks = new ArrayList<>();
        // Each script callback is recorded as "id:value", so the final assertion checks both the
        // order of the callbacks and their payloads.
        context.setScriptCallbacks((id, resolved, value) -> callbacks.add(id + ":" + value.toJavaObject()));

        // The first entry carries the title and link, while the second, the row the test taps,
        // carries only a content type. The link asserted on the share model is therefore the one
        // given in the first entry.
        AsyncResult<JSValue> opened = context.callNative("bxShareTool", "openSharePanel", JSValue.from(new JSONObject(
                "{\"onShareSuccessId\":\"shared\",\"onShareFailedId\":\"failed\",\"shareList\":{\"threePartList\":["
                        + "{\"channelType\":2,\"shareInfo\":{\"shareTitle\":\"Room 7\",\"shareLink\":\"https://share.example/room/7\"}},"
                        + "{\"channelType\":4,\"shareInfo\":{\"contentType\":1}}],"
                        + "\"configList\":[{\"channelTitle\":\"举报\",\"channelIconName\":\"none\"}]}}")));
        // Idling attaches the posted panel fragment, so it is the first fragment of the page when
        // looked up below.
        shadowOf(Looper.getMainLooper()).idle();
        SharePanel panel = (SharePanel) page.getSupportFragmentManager().getFragments().get(0);
        RecyclerView channels = panel.requireView().findViewById(R.id.list_threepart);
        channels.getLayoutManager().findViewByPosition(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("{\"index\":{\"line\":0,\"item\":1,\"key\":0}}", ((JSValue) opened.getResult()).toJavaObject().toString());
        Intent sharePage = shadowOf(app).getNextStartedActivity();
        assertEquals(SharePanelActivity.class.getName(), sharePage.getComponent().getClassName());
        // The share page receives the chosen channel, the link and the QQ type as one serialised
        // ShareModel under "shareModel".
        ShareModel shared = (ShareModel) sharePage.getSerializableExtra("shareModel");
        assertEquals("qqFriends", shared.channel);
        assertEquals("https://share.example/room/7", shared.url);
        assertEquals(107, shared.qqType);

        // The activity is built from the captured intent but not started, which is enough to hand
        // reportShareResult its activity.
        SharePanelActivity sharing = Robolectric.buildActivity(SharePanelActivity.class, sharePage).get();
        // A code of 1 reports success and a code of 0 reports failure with its message. Both reach
        // the script in that order with the same row index, and the failure also carries "error".
        SharePanelActivity.reportShareResult(sharing, 1, "", "qqFriends");
        SharePanelActivity.reportShareResult(sharing, 0, "取消", "qqFriends");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[shared:{\"index\":{\"line\":0,\"item\":1,\"key\":0}}, "
                + "failed:{\"index\":{\"line\":0,\"item\":1,\"key\":0},\"error\":\"取消\"}]", callbacks.toString());
    }

    @Test
    public void aChannelWithoutShareInfoStillOpensThePanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.setApplication(app);
        TestShareService.items.put("wechatFriends", new ShareItemBean(0, "微信", "wechatFriends"));
        TestShareService.items.put("qqFriends", new ShareItemBean(0, "QQ", "qqFriends"));
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DoricRegistry registry = new DoricRegistry();
        registry.registerNativePlugin(BriralioBxSharePlugin.class);
        DoricContext context = new DoricContext(page, registry);

        // No script callbacks are set here, and the second entry has no shareInfo at all, not even
        // an empty one.
        context.callNative("bxShareTool", "openSharePanel", JSValue.from(new JSONObject(
                "{\"shareList\":{\"threePartList\":["
                        + "{\"channelType\":2,\"shareInfo\":{\"shareTitle\":\"Room 7\",\"shareLink\":\"https://share.example/room/7\"}},"
                        + "{\"channelType\":4}]}}")));
        shadowOf(Looper.getMainLooper()).idle();

        SharePanel panel = (SharePanel) page.getSupportFragmentManager().getFragments().get(0);
        RecyclerView channels = panel.requireView().findViewById(R.id.list_threepart);
        // Both entries become rows, so an entry without shareInfo is still shown rather than
        // dropped.
        assertEquals(2, channels.getAdapter().getItemCount());
    }
}
