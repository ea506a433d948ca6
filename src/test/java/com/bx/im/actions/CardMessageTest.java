/*
 * Checks that a user card handed back to the chat from the card picker is sent and rendered. Setup
 * logs in uid 7301 and maps it to its IM account on the server. The test opens a P2P chat with
 * acc20003 through ARouter and builds the started activity. Once the session is loaded, it feeds
 * onActivityResult a ShareUserCardImpl for uid 20002. It then waits for a message in that session
 * and a list row showing the expected name. Last, it checks whether the first message the server's
 * uniappIm side received names the chat peer.
 */
package com.bx.im.actions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.im.ImTestLogin;
import com.bx.im.P2PMessageActivity;
import com.bx.im.R;
import com.bx.repository.model.wywk.ShareUserCardImpl;
import com.netease.nimlib.LocalServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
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

/** The card picked for the chat's 名片 item goes out through the backend and shows in the chat as the shared user's card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardMessageTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = ImTestLogin.start("7301");
        // Maps the logged-in uid to its IM account in the server's state, which the chat looks up
        // when it sends.
        server.state.imAccounts.put("7301", "acc7301");
    }

    @After
    public void tearDown() {
        ImTestLogin.stop(server);
    }

    @Test
    public void aPickedCardShowsInTheChat() {
        // Under Robolectric, ARouter's navigation is only recorded on the application;
        // getNextStartedActivity takes that intent and buildActivity(...).setup() runs the chat
        // through its lifecycle.
        ARouter.getInstance().build(Uri.parse("/message/messagePage?userToken=acc20003&userName=peer"))
                .navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, started).setup().get();
        // The result is delivered only after the view model has its session info, so the card goes
        // out in a loaded session.
        TestEnvironment.waitFor(() -> chat.messageViewModel.getSessionInfo() != null);

        ShareUserCardImpl card = new ShareUserCardImpl();
        card.setToUid("20002");
        // Delivers the picked card as a picker result would arrive: request code
        // CardAction.REQUEST, RESULT_OK, and the card under key_share_person.
        chat.onActivityResult(CardAction.REQUEST, Activity.RESULT_OK, new Intent().putExtra("key_share_person", card));

        TestEnvironment.waitFor(() -> LocalServer.INSTANCE.queryLastMessage("acc20003", SessionTypeEnum.P2P) != null);
        TestEnvironment.waitFor(() -> rowShows(chat.findViewById(R.id.z6), "阿山"));
        // anotherId is the chat's peer, 20003, not the card's uid 20002: the card is shared to the
        // peer, not sent to the carded user.
        assertEquals("20003", server.uniappIm.messages.get(0).get("anotherId").getAsString());
    }

    /**
     * Idles the main looper first so pending list updates are bound before the scan. Only attached
     * children are checked, by the text of their y0 view. It returns false for an empty list or
     * when no row matches.
     */
    private static boolean rowShows(RecyclerView list, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.y0);
            if (name != null && text.equals(name.getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
