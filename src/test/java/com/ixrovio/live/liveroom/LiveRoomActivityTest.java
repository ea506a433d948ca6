package com.ixrovio.live.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.app.R;
import com.ixrovio.application.init.IMInit;
import com.ixrovio.baselive.livebus.LiveEvent;
import com.ixrovio.baselive.livebus.LiveHelper;
import com.ixrovio.live.ILiveInitializer;
import com.ixrovio.live.LiveModule;
import com.google.gson.JsonObject;
import com.ixrovio.live.liveroom.bottomcontainer.bottompanel.GameBoxDialog;
import com.ixrovio.live.liveroom.chatcontainer.privatemessage.PrivateMessageDialog;
import com.ixrovio.live.liveroom.chatcontainer.privatemessage.business.PrivateSessionDialog;
import com.ixrovio.live.liveroom.common.data.bean.RechargeFansBean;
import com.ixrovio.live.liveroom.common.data.bean.RechargeFansBeanItem;
import com.ixrovio.live.liveroom.common.dialog.RechargeFansClubDialog;
import com.ixrovio.live.liveroom.common.tools.MaxTextFilter;
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo;
import com.ixrovio.live.liveroom.common.data.bean.LiveShareData;

import com.ixrovio.live.liveroom.headercontainer.recommendmore.helper.DetainJudgeDialog;
import com.ixrovio.live.liveroom.headercontainer.toppanel.online.OnlineMemberListDialog;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.model.P2PIMMessageResult;
import com.velvatra.imservice.sdk.RequestCallback;
import com.velvatra.lux.widget.toolbar.LuxToolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import com.netease.nimlib.LocalServer;

import stubserver.StubServer;

/**
 * The live room as a list opens it (route /live/entry with the room id): the viewer joins the room's
 * audience and its room on the room service, and leaving the room by back (past the detain dialog and the
 * float window's permission dialog) takes the viewer out of both;
 * a message typed into the room's input reaches the room service and shows in the chat list once, as the viewer's
 * like and follow do; the input's hot words and emoticons show and a hot word sends; the header shows
 * the anchor with their number, whose follow reaches the backend, the online count opens the room's audience,
 * and the more panel's share hands the room to the app and its messages show the message panel (a user's
 * message shows their chat over the session list); the room's sessions
 * (recent, a session's chat, official); a chat message's operate popup repeats the message into the room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveRoomActivityTest {

    private LiveRoomEntry entry;
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        entry = new LiveRoomEntry();
        server = entry.server;
        app = entry.app;
    }

    @After
    public void tearDown() throws Exception {
        // the room entered is left, whether the test passed or not
        entry.close();
        // the live module keeps the host's initializer for the JVM: this app has none
        Field initializer = LiveModule.class.getDeclaredField("initializer");
        initializer.setAccessible(true);
        initializer.set(null, null);
    }

    @Test
    public void entersTheRoomByItsRouteAndLeavesItByBack() {
        ActivityController<LiveRoomActivity> controller = enter();

        controller.get().getOnBackPressedDispatcher().onBackPressed();
        // Leaving within a minute, the room first offers other rooms: the viewer leaves anyway.
        entry.shown(DetainJudgeDialog.class).requireView().findViewById(R.id.recommendDetailDialogExit).performClick();
        // Without the overlay permission the room asks for it before it leaves: the viewer leaves.
        TestEnvironment.waitForFrames(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestEnvironment.waitForFrames(() -> !server.liveroom1.audiences.get("10001").contains(LiveRoomEntry.UID)
                && entry.sonaRoom("10001") == null);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aSentMessageReachesTheRoomAndShowsInTheChatList() {
        ActivityController<LiveRoomActivity> controller = enter();
        LiveRoomActivity room = controller.get();
        entry.layOut();
        room.findViewById(R.id.tvVerticalChat).performClick();
        TestEnvironment.waitForFrames(() -> room.findViewById(R.id.edt_msg) != null);
        EditText input = room.findViewById(R.id.edt_msg);
        input.setText("主播晚上好");
        entry.layOut();
        room.findViewById(R.id.btn_send).performClick();

        // the room's own messages (an entry notice) may come before or after the one sent
        TestEnvironment.waitForFrames(() -> entry.sonaRoom("10001").messages.stream().anyMatch(sent -> sent.toString().contains("主播晚上好")));
        // the chat line names its sender: the signed-in user's name, then the text
        TestEnvironment.waitForFrames(() -> shows(entry.layOut(), "Ann：主播晚上好"));
        // the room hands the line back to its sender too: it still shows once
        assertEquals(1, linesAfterTheRoomsNext("主播晚上好"));
    }

    @Test
    public void theViewersLikeAndFollowShowInTheChatOnce() {
        LiveRoomActivity room = enter().get();
        TestEnvironment.waitForFrames(() -> {
            entry.layOut();
            return room.findViewById(R.id.anchorVerticalPanel) != null && room.findViewById(R.id.btnPanelLike) != null;
        });
        room.findViewById(R.id.btnPanelLike).performClick();
        room.findViewById(R.id.anchorVerticalPanel).findViewById(R.id.btnFollowLayout).performClick();

        TestEnvironment.waitForFrames(() -> shows(entry.layOut(), "喜欢了主播") && shows(entry.layOut(), "关注了主播"));
        assertEquals(1, linesAfterTheRoomsNext("喜欢了主播"));
        assertEquals(1, linesAfterTheRoomsNext("关注了主播"));
    }

    @Test
    public void theChatInputsHotWordsAndEmoticonsShowAndAHotWordSends() {
        LiveRoomActivity room = enter().get();
        entry.layOut();
        room.findViewById(R.id.tvVerticalChat).performClick();
        TestEnvironment.waitForFrames(() -> shows(entry.layOut(), "主播好"));
        room.findViewById(R.id.tvChangeKeyboard).performClick();
        TestEnvironment.waitForFrames(() -> shows(entry.layOut(), "比心"));

        ((RecyclerView) room.findViewById(R.id.rv_hot_word)).getChildAt(0).performClick();
        TestEnvironment.waitForFrames(() -> entry.sonaRoom("10001").messages.stream().anyMatch(sent -> sent.toString().contains("主播好")));
    }

    @Test
    public void theHeaderShowsTheAnchorAndFollowsThem() {
        ActivityController<LiveRoomActivity> controller = enter();
        LiveRoomActivity room = controller.get();
        TestEnvironment.waitForFrames(() -> {
            entry.layOut();
            return room.findViewById(R.id.anchorVerticalPanel) != null && shows(room.findViewById(R.id.anchorVerticalPanel), "小鹿")
                    && shows(room.findViewById(R.id.anchorVerticalPanel), "ID:10001");
        });
        room.findViewById(R.id.anchorVerticalPanel).findViewById(R.id.btnFollowLayout).performClick();

        TestEnvironment.waitForFrames(() -> server.state.follows.contains(LiveRoomEntry.UID + ">10001"));
    }

    @Test
    public void theOnlineCountOpensTheRoomsAudience() {
        server.unibase.signIn("3602", "Bob");
        server.liveroom1.audiences.put("10001", new CopyOnWriteArraySet<>(List.of("3602")));
        ActivityController<LiveRoomActivity> controller = enter();
        LiveRoomActivity room = controller.get();
        TestEnvironment.waitForFrames(() -> {
            entry.layOut();
            return room.findViewById(R.id.tvVerticalOnlineCount) != null && room.findViewById(R.id.tvVerticalOnlineCount).isShown();
        });
        room.findViewById(R.id.tvVerticalOnlineCount).performClick();

        TestEnvironment.waitForFrames(() -> {
            for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof OnlineMemberListDialog && fragment.getView() != null) {
                    View list = fragment.getView();
                    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                    list.layout(0, 0, 1080, list.getMeasuredHeight());
                    return shows(list, "Bob") && shows(list, "Ann");
                }
            }
            return false;
        });
    }

    @Test
    public void theMorePanelsShareHandsTheRoomToTheApp() {
        LiveShareData[] shared = new LiveShareData[1];
        LiveModule.init(new ILiveInitializer() {
            @Override public void openUserDetail(String uid) { }
            @Override public void openMessage(LivePeopleInfo info) { }
            @Override public void openRecharge() { }
            @Override public void onShare(Context context, LiveShareData shareData) {
                shared[0] = shareData;
            }
        });
        ActivityController<LiveRoomActivity> controller = enter();
        LiveRoomActivity room = controller.get();
        entry.layOut();
        room.findViewById(R.id.btnPanelMore).performClick();
        entry.shown(GameBoxDialog.class).requireView().findViewById(R.id.llShare).performClick();

        TestEnvironment.waitForFrames(() -> shared[0] != null);
        assertEquals("10001", shared[0].getLiveRoomId());
        assertEquals("夜听电台", shared[0].getShareTitle());
    }

    @Test
    public void theMorePanelsMessagesShowTheSessionListWhoseCloseIconClosesIt() {
        LiveRoomActivity room = enter().get();
        entry.layOut();
        room.findViewById(R.id.btnPanelMore).performClick();
        entry.shown(GameBoxDialog.class).requireView().findViewById(R.id.llMsg).performClick();

        View panel = entry.shown(PrivateMessageDialog.class).requireView();
        TestEnvironment.waitForFrames(() -> panel.findViewById(R.id.rlvConversationList) != null);
        assertEquals(null, panel.findViewById(R.id.p2pChatToolbar));
        panel.findViewById(R.id.tvLeft).performClick();
        TestEnvironment.waitForFrames(() -> entry.fragment(PrivateMessageDialog.class) == null);
    }

    @Test
    public void aUsersMessageShowsTheirChatOverTheSessionList() {
        // the IM starts as the app's IM module does once the user agrees, with no account left logged in by
        // an earlier test
        IMService.getInstance().getAuthService().logout();
        IMInit im = new IMInit();
        im.shouldInit(app, app.getPackageName());
        im.init(app);
        // the anchor wrote first: the chat opens on that line, its history, which the user answers once it shows
        // (a line sent before the history is in comes back in it too)
        LocalServer.INSTANCE.sendTextAs("msg-earlier", "acc10001", "acc5001", "在吗", new HashMap<>(Map.of("uid", "10001", "toUid", LiveRoomEntry.UID)));
        TestEnvironment.waitForFrames(() -> holds("acc10001", "在吗"));
        enter();
        LivePeopleInfo anchor = new LivePeopleInfo();
        anchor.setUid("10001");
        anchor.setXxqAccId("acc10001");
        anchor.setUsername("小鹿");
        LiveHelper.INSTANCE.postEvent(new LiveEvent.PrivateDialogClickEvent(0, anchor));

        View panel = entry.shown(PrivateMessageDialog.class).requireView();
        TestEnvironment.waitForFrames(() -> panel.findViewById(R.id.et_chat) != null && shows(laidOut(panel), "在吗"));
        ((EditText) panel.findViewById(R.id.et_chat)).setText("你好");
        panel.findViewById(R.id.btnSend).performClick();
        TestEnvironment.waitForFrames(() -> server.uniappIm.messages.size() == 1 && shows(laidOut(panel), "你好"));
        assertEquals("10001", server.uniappIm.messages.get(0).get("toUid").getAsString());
        // the text shows in one row, which leaves its sending state once the backend has taken it
        TestEnvironment.waitForFrames(() -> !shown(laidOut(panel), R.id.message_item_progress));
        TestEnvironment.waitForFrames(() -> server.uniappIm.delivered.size() == 1);
        assertEquals(1, count(laidOut(panel), "你好"));
        // the chat's back pops it: the session list is under it
        ((LuxToolbar) panel.findViewById(R.id.p2pChatToolbar)).getLeftItem(0).getView().performClick();
        TestEnvironment.waitForFrames(() -> panel.findViewById(R.id.p2pChatToolbar) == null
                && panel.findViewById(R.id.rlvConversationList) != null);
        // ... which holds one row: the chat with the anchor, by name
        RecyclerView sessions = panel.findViewById(R.id.rlvConversationList);
        TestEnvironment.waitForFrames(() -> laidOut(panel) != null && sessions.getChildCount() == 1
                && shows(sessions, "小鹿") && shows(sessions, "你好") && !shows(sessions, "暂无通知"));
    }

    @Test
    public void theSessionsOpenASessionsChat() {
        JsonObject message = new JsonObject();
        message.addProperty("fromUid", "b1");
        message.addProperty("fromUserName", "小助手");
        message.addProperty("content", "欢迎来到直播间");
        message.addProperty("sendTime", "1700000000000");
        message.addProperty("isRead", false);
        server.liveroom1.businessMessages.put(LiveRoomEntry.UID, new CopyOnWriteArrayList<>(List.of(message)));
        View sessions = openSessions(enter().get());
        TestEnvironment.waitForFrames(() -> shows(laidOut(sessions), "小助手"));
        ((RecyclerView) sessions.findViewById(R.id.msgList)).getChildAt(0).performClick();

        TestEnvironment.waitForFrames(() -> sessions.findViewById(R.id.rlSession) != null
                && shows(laidOut(sessions.findViewById(R.id.rlSession)), "欢迎来到直播间") && message.get("isRead").getAsBoolean());
        assertEquals("小助手", ((TextView) sessions.findViewById(R.id.msgTitle)).getText().toString());
    }

    @Test
    public void theSessionsOfficialTabShowsTheOfficialNotices() {
        JsonObject notice = new JsonObject();
        notice.addProperty("title", "系统公告");
        notice.addProperty("content", "今晚八点开播");
        notice.addProperty("sendTimeStr", "刚刚");
        server.liveroom1.officialMessages.put(LiveRoomEntry.UID, new CopyOnWriteArrayList<>(List.of(notice)));
        View sessions = openSessions(enter().get());
        withText(sessions, "官方").performClick();

        TestEnvironment.waitForFrames(() -> sessions.findViewById(R.id.rlOfficial) != null
                && shows(laidOut(sessions), "系统公告") && shows(sessions, "今晚八点开播"));
    }

    @Test
    public void aChatMessagesOperatePopupRepeatsItIntoTheRoom() {
        server.unibase.signIn("3602", "Bob");
        LiveRoomActivity room = enter().get();
        entry.deliver("10001", "acc-3602",
                "{\"type\":11100,\"data\":{\"uid\":\"3602\",\"username\":\"Bob\",\"text\":\"晚上好呀\"}}");
        View[] row = new View[1];
        TestEnvironment.waitForFrames(() -> {
            View text = withText(entry.layOut(), "晚上好呀");
            while (text != null && text.getId() != R.id.messageLayout) {
                text = text.getParent() instanceof View ? (View) text.getParent() : null;
            }
            return (row[0] = text) != null;
        });
        row[0].performLongClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView actions = laidOut(popup.getContentView()).findViewById(R.id.rvChatOperate);
        for (int i = 0; i < actions.getChildCount(); i++) {
            if (shows(actions.getChildAt(i), "+1")) {
                actions.getChildAt(i).performClick();
            }
        }

        TestEnvironment.waitForFrames(() -> entry.sonaRoom("10001").messages.stream().anyMatch(sent -> LiveRoomEntry.UID.equals(sent.get("uid").getAsString())
                && sent.toString().contains("晚上好呀")));
        assertFalse(popup.isShowing());
    }

    @Test
    public void renewingTheFansClubBeforeChoosingAMonthAnswersAsACancel() {
        LiveRoomActivity room = enter().get();
        boolean[] cancelled = new boolean[1];
        RechargeFansClubDialog.Companion.create(new RechargeFansBean("小鹿团", List.of(new RechargeFansBeanItem(1, 1, 30)), null),
                new RechargeFansClubDialog.RechargeListener() {
                    @Override public void onCancel2() {
                        cancelled[0] = true;
                    }
                    @Override public void onRechargeSelected(int configId) { }
                }).showDialog(room.getSupportFragmentManager());
        entry.shown(RechargeFansClubDialog.class).requireView().findViewById(R.id.recharge).performClick();

        assertTrue(cancelled[0]);
    }

    @Test
    public void aFullChatInputsSelectedTextIsReplacedByWhatIsTyped() {
        EditText input = new EditText(app);
        input.setFilters(new InputFilter[]{new MaxTextFilter(5)});
        input.setText("abcde");
        input.getText().replace(0, 5, "xy");

        assertEquals("xy", input.getText().toString());
    }

    /**
     * Opens the room's sessions dialog as the more panel's messages open it in the apps without their own IM
     * (this app opens its own chat instead), and gives its view.
     */
    private View openSessions(LiveRoomActivity room) {
        entry.layOut();
        new PrivateSessionDialog().show(room.getSupportFragmentManager(), PrivateSessionDialog.class.getSimpleName());
        return entry.shown(PrivateSessionDialog.class).requireView();
    }

    private static View laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }

    /** Whether the IM's history of the session with the given account holds the text, once it has answered. */
    private static boolean holds(String accId, String text) {
        Boolean[] held = new Boolean[1];
        IMService.getInstance().getMessageManager().queryMessageListEx(accId, "", 0, 20, null, new RequestCallback<P2PIMMessageResult>() {
            @Override public void onSuccess(P2PIMMessageResult result) {
                held[0] = result.getList() != null && result.getList().stream().anyMatch(message -> String.valueOf(message.getContent()).contains(text));
            }
            @Override public void onFailed(int code) {
                held[0] = false;
            }
            @Override public void onException(Throwable exception) {
                held[0] = false;
            }
        });
        TestEnvironment.waitForFrames(() -> held[0] != null);
        return held[0];
    }

    private ActivityController<LiveRoomActivity> enter() {
        ActivityController<LiveRoomActivity> controller = entry.enter("10001");
        TestEnvironment.waitForFrames(() -> server.liveroom1.audiences.getOrDefault("10001", Set.of()).contains(LiveRoomEntry.UID));
        return controller;
    }

    /** The chat's lines that hold the text, once another viewer's line that the room hands on next shows. */
    private int linesAfterTheRoomsNext(String text) {
        String next = "下一句" + System.nanoTime();
        entry.deliver("10001", "acc-3602", "{\"type\":11100,\"data\":{\"uid\":\"3602\",\"username\":\"Bob\",\"text\":\"" + next + "\"}}");
        TestEnvironment.waitForFrames(() -> shows(entry.layOut(), next));
        return count(entry.layOut(), text);
    }

    /** How many shown views (not inputs) hold the given text. */
    private static int count(View view, String text) {
        if (view instanceof TextView && view.isShown() && !(view instanceof EditText)) {
            return ((TextView) view).getText().toString().contains(text) ? 1 : 0;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += count(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return count;
    }

    private static boolean shows(View view, String text) {
        return withText(view, text) != null;
    }

    /** Whether a view of the given id shows. */
    private static boolean shown(View view, int id) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shown(((ViewGroup) view).getChildAt(i), id)) {
                return true;
            }
        }
        return view.getId() == id && view.isShown();
    }

    /** The shown view (not an input) whose text holds the given text, or null. */
    private static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && !(view instanceof EditText) && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
