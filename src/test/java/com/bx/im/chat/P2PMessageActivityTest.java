/*
 * Opens a P2P chat with acc7302 through its ARouter route while ImTestLogin runs a stub server for
 * account 7301. The first test types into the input, clicks send, and follows the text into the
 * in-process LocalServer and then into a list row found by row(). The second test maps uid 7302 to
 * acc7302 on the stub server and waits until the chat's MessageViewModel knows that uid. It then
 * sends a custom notification and expects the quick-send LiveData to turn false.
 * openChatWithThePeer and row are shared by both tests and scan only what is on screen.
 */
package com.bx.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.im.ImTestLogin;
import com.bx.im.P2PMessageActivity;
import com.bx.im.R;
import com.bx.im.ui.MessageViewModel;
import com.netease.nimlib.LocalServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The P2P chat its route opens: a typed text is sent to the peer through the IM and shows as the
 * chat's row, and the server's notice that the peer's quick replies are gone clears them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class P2PMessageActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // ImTestLogin.start returns the StubServer that tearDown hands back to ImTestLogin.stop.
        // The account here is 7301, so the local IM account is acc7301 and the peer is acc7302.
        server = ImTestLogin.start("7301");
    }

    @After
    public void tearDown() {
        ImTestLogin.stop(server);
    }

    @Test
    public void aTypedTextReachesThePeer() throws Exception {
        P2PMessageActivity chat = openChatWithThePeer();

        EditText input = chat.findViewById(R.id.u1);
        input.setText("see you at nine");
        chat.findViewById(R.id.w4).performClick();
        // Sending is asynchronous, so the test waits until LocalServer holds a P2P message for
        // acc7302 before it reads the message content.
        TestEnvironment.waitFor(() -> LocalServer.INSTANCE.queryLastMessage("acc7302", SessionTypeEnum.P2P) != null);
        assertEquals("see you at nine", LocalServer.INSTANCE.queryLastMessage("acc7302", SessionTypeEnum.P2P).getContent());
        // An emptied input shows that the send click took the typed text.
        assertEquals("", input.getText().toString());
        RecyclerView list = chat.findViewById(R.id.z6);
        // The row appears only after the list updates from the send, so row() is polled until it
        // finds the text.
        TestEnvironment.waitFor(() -> row(list, "see you at nine") != null);
        // the IM's acceptance reaches the row: its sending spinner goes, and no failed mark shows
        TestEnvironment.waitFor(() -> row(list, "see you at nine").findViewById(R.id.L5).getVisibility() != View.VISIBLE);
        // R.id.a3 is read only after the wait above, so the row has already settled when its
        // visibility is checked.
        assertNotEquals(View.VISIBLE, row(list, "see you at nine").findViewById(R.id.a3).getVisibility());
    }

    @Test
    public void thePeersQuickRepliesGoWhenTheServerSaysSo() {
        // Maps uid 7302 to acc7302 on the stub server; the wait below confirms that the chat model
        // resolved this uid before the notice is sent.
        server.state.imAccounts.put("7302", "acc7302");
        P2PMessageActivity chat = openChatWithThePeer();
        MessageViewModel chatModel = chat.messageFragment.messageViewModel;
        TestEnvironment.waitFor(() -> "7302".equals(chatModel.getUid()));

        CustomNotification notice = new CustomNotification();
        // The notification is addressed to acc7301, the local side, and its JSON carries uid 7302,
        // the same uid the chat model holds.
        notice.setSessionId("acc7301");
        notice.setContent("{\"type\":\"1134\",\"data\":{\"uid\":\"7302\"}}");
        NIMClient.getService(MsgService.class).sendCustomNotification(notice);
        // The wait needs an explicit FALSE; a null LiveData value does not satisfy it.
        TestEnvironment.waitFor(() -> Boolean.FALSE.equals(chatModel.getShowQuickSendLiveData().getValue()));
    }

    /** The chat with acc7302 as its route opens it. */
    private static P2PMessageActivity openChatWithThePeer() {
        // Navigates by route URI with userToken and userName query parameters. ARouter starts the
        // activity from the application context, and the shadow application keeps the Intent it
        // started.
        ARouter.getInstance().build(Uri.parse("/message/messagePage?userToken=acc7302&userName=peer"))
                .navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, started).setup().get();
        // Idling the main looper runs work that setup posted, so the chat is settled before a test
        // touches its views.
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    /**
     * Walks only the list's attached children, not the adapter data, and returns the first one
     * whose R.id.wa text equals the given text. It returns null when no row matches, which the
     * callers' waits treat as not shown yet.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView body = list.getChildAt(i).findViewById(R.id.wa);
            if (body != null && text.equals(body.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
