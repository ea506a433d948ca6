package com.ixrovio.live.liveroom.gamecontainer.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$universe;
import com.google.gson.JsonObject;
import com.ixrovio.config.CoreModule;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.LiveRoomActivity;
import com.ixrovio.live.liveroom.gamecontainer.doodle.view.DoodlePanelView;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StubServer;

/** The room's doodle game: a viewer entering the room joins the running game and sees its board and tip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoodleJoinTest {

    private StubServer server;
    private ActivityController<LiveRoomActivity> room;

    @Before
    public void setUp() throws Exception {
        // The room counts its frames by asking for one on every frame: frames come as the clock moves.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        UnibaseRoutesFixture.load();
        Field groups = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("groupsIndex");
        groups.setAccessible(true);
        new ARouter$$Root$$universe().loadInto((Map) groups.get(null));
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        CoreModule.initModule();
        server.unibase.signIn("5001", "Ann");
        server.unibase.sessions.put("token-5001", "5001");
        AccountService.getInstance().login("5001", LoginType.Login);
    }

    @After
    public void tearDown() {
        if (room != null) {
            room.pause().stop().destroy();
        }
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aViewerEnteringTheRoomJoinsItsDoodleGame() {
        JsonObject game = new JsonObject();
        game.addProperty("drawId", "draw-1");
        game.addProperty("answer", "苹果");
        game.addProperty("answerLength", 2);
        game.addProperty("answerDesc", "水果");
        game.addProperty("sponsorName", "小鹿");
        game.addProperty("sponsorUid", "a10001");
        game.addProperty("readyDuration", 3);
        game.addProperty("gameDuration", 60);
        server.liveroom2.doodleGames.put("10001", game);

        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build(Uri.parse("xyz://live/live/entry?liveRoomId=10001")).navigation(app);
        room = Robolectric.buildActivity(LiveRoomActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        DoodlePanelView[] board = new DoodlePanelView[1];
        TestEnvironment.waitForFrames(() -> (board[0] = find(room.get().getWindow().getDecorView())) != null
                && board[0].getVisibility() == View.VISIBLE);

        assertEquals("提示：2个字，水果", ((TextView) board[0].findViewById(R.id.tvTips)).getText().toString());
        assertTrue(server.liveroom2.doodlePlayers.get("draw-1").contains("5001"));
    }

    private static DoodlePanelView find(View view) {
        if (view instanceof DoodlePanelView) {
            return (DoodlePanelView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DoodlePanelView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
