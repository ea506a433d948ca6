package com.ixrovio.live.liveroom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$universe;
import com.elralix.net.util.JsonUtil;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonObject;
import com.ixrovio.baselive.user.LiveUserManager;
import com.ixrovio.config.CoreModule;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveGiftPanel;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.ixrovio.userinfo.bean.UserInfo;
import com.netease.nimlib.LocalChatRoom;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.util.app.AppLifecycleManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubserver.MediaRoutes;
import stubserver.StubServer;

/**
 * A viewer (5001, Ann) in a live room as a room list opens it: the backend started with the Universe
 * routes, the viewer signed in, the room entered by its route and joined on the room service.
 */
public final class LiveRoomEntry {

    public static final String UID = "5001";

    public final Application app = RuntimeEnvironment.getApplication();
    public final StubServer server;
    private ActivityController<LiveRoomActivity> room;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public LiveRoomEntry() throws Exception {
        // The room counts its frames by asking for one on every frame: frames come as the clock moves.
        ShadowChoreographer.setPaused(true);
        TestEnvironment.start(app);
        UnibaseRoutesFixture.load();
        Field groups = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("groupsIndex");
        groups.setAccessible(true);
        new ARouter$$Root$$universe().loadInto((Map) groups.get(null));
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        CoreModule.initModule();
        // as the app's init does: the screens and dialogs that show over the top activity find it
        AppLifecycleManager.getInstance().register(app);
        server.unibase.signIn(UID, "Ann");
        server.unibase.sessions.put("token-" + UID, UID);
        // as the app's login hands in the account's profile
        AccountService.getInstance().login(JsonUtil.fromJson(server.unibase.users.get(UID).toString(), UserInfo.class), LoginType.Login);
        // the live module keeps the signed-in user for the JVM: it reloads the one signed in here
        LiveUserManager.setUserInfo(LiveUserManager.getInstance(), null);
    }

    /** The viewer's diamonds on the backend. */
    public void setBalance(long diamonds) {
        JsonObject account = new JsonObject();
        account.addProperty("balance", diamonds);
        server.unibase.accounts.put(UID, account);
    }

    public long balance() {
        return server.unibase.accounts.get(UID).get("balance").getAsLong();
    }

    /** Posts JSON to the backend as that user's device or page does, signed in; fails unless it is answered. */
    public void post(String uid, String path, String json) throws Exception {
        server.unibase.sessions.put("token-" + uid, uid);
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("X-AccessToken", "token-" + uid);
        connection.setRequestProperty("X-UserId", uid);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            throw new AssertionError(path + " answered " + connection.getResponseCode());
        }
        connection.disconnect();
    }

    /**
     * Opens the room by its route and waits until its bottom bar and chat input show, the viewer is in its
     * room service room, and the viewer's entry line shows: the app hears the room's messages from then on.
     */
    public ActivityController<LiveRoomActivity> enter(String liveRoomId) {
        ARouter.getInstance().build(Uri.parse("xyz://live/live/entry?liveRoomId=" + liveRoomId)).navigation(app);
        room = Robolectric.buildActivity(LiveRoomActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        TestEnvironment.waitForFrames(() -> room.get().findViewById(R.id.btnPanelGift) != null
                && room.get().findViewById(R.id.tvVerticalChat) != null && sonaRoom(liveRoomId) != null
                && shownText("加入直播间") != null);
        return room;
    }

    /** A message of the live room from that account, as the room's IM room hands it to the viewers. */
    public void deliver(String liveRoomId, String fromAccount, String json) {
        LocalChatRoom.INSTANCE.deliverText(sonaRoom(liveRoomId).imRoomId, fromAccount, json);
    }

    /** Opens the gift panel, chooses the gift a test added to its first tab (the fourth) and taps the gift's link. */
    public LiveGiftPanel openAddedGiftsLink() {
        room.get().findViewById(R.id.btnPanelGift).performClick();
        LiveGiftPanel panel = shown(LiveGiftPanel.class);
        TestEnvironment.waitForFrames(() -> panel.requireView().findViewById(R.id.flGiftPage) != null
                && ((FlexboxLayout) panel.requireView().findViewById(R.id.flGiftPage)).getChildCount() == 4);
        ((FlexboxLayout) panel.requireView().findViewById(R.id.flGiftPage)).getChildAt(3).performClick();
        TestEnvironment.waitForFrames(() -> panel.requireView().findViewById(R.id.btnGiftLink) != null);
        panel.requireView().findViewById(R.id.btnGiftLink).performClick();
        return panel;
    }

    /** The room service's room of a live room, once the viewer is in it. */
    public MediaRoutes.Room sonaRoom(String liveRoomId) {
        return server.media.rooms.values().stream()
                .filter(sona -> sona.bizRoomId.equals(liveRoomId) && sona.members.contains(UID)).findFirst().orElse(null);
    }

    /** The room's fragment of that type with its view, or null. */
    public <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment fragment : room.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The room's fragment of that type, once it shows with its view. */
    public <T extends Fragment> T shown(Class<T> type) {
        TestEnvironment.waitForFrames(() -> fragment(type) != null);
        return fragment(type);
    }

    /** The first view of that type in the room's window, or null. */
    public <T extends View> T view(Class<T> type) {
        return find(room.get().getWindow().getDecorView(), type);
    }

    /** The room laid out on a 1080 x 1920 screen: its shown text view that holds the text, or null. */
    public TextView shownText(String text) {
        return findText(layOut(), text);
    }

    /** The room's window laid out on a 1080 x 1920 screen. */
    public View layOut() {
        View root = room.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Leaves the room, signs the viewer out and stops the backend. */
    public void close() {
        if (room != null && !room.get().isDestroyed()) {
            room.pause().stop().destroy();
        }
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }
}
