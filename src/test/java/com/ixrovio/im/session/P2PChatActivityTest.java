/*
 * Opens the one-to-one chat through its route as user 3501 talking to 3502, then types a text and
 * sends it. The test checks that the stub received one message with the right sender and
 * recipient, that the list shows the text in its single row, and that the input is cleared. setUp
 * only starts the stub; the test signs in itself, and tearDown logs out, stops the stub and clears
 * the API host.
 */
package com.ixrovio.im.session;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.ixrovio.im.R;
import com.ixrovio.router.UniverseRoutesFixture;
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
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The one-to-one chat (route /p2p/entry, from contacts, the message list and user pages). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class P2PChatActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = UniverseRoutesFixture.startWithBackend(app);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aTypedTextIsSentToTheContactAndJoinsTheChat() {
        server.unibase.signIn("3501", "Ann");
        // Mapping this token to 3501 lets the stub answer the app's signed requests as Ann,
        // matching the local login below.
        server.unibase.sessions.put("token-3501", "3501");
        AccountService.getInstance().login("3501", LoginType.Login);

        // The extras carry the peer's uid, IM account and display name; the sent message's toUid
        // is checked against this uid.
        ARouter.getInstance().build("/p2p/entry").withString("uid", "3502")
                .withString("accId", "acc3502").withString("name", "Bob").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        P2PChatActivity screen = Robolectric.buildActivity(P2PChatActivity.class, started).setup().get();
        // Draining the main looper lets the screen finish its posted start-up work before the
        // input is used.
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = screen.findViewById(R.id.et_chat);
        input.setText("你好");
        screen.findViewById(R.id.btnSend).performClick();

        // Sending is asynchronous, so the test waits until the stub holds exactly one message
        // before reading it.
        TestEnvironment.waitFor(() -> server.uniappIm.messages.size() == 1);
        JsonObject sent = server.uniappIm.messages.get(0);
        assertEquals("3501", sent.get("fromUid").getAsString());
        assertEquals("3502", sent.get("toUid").getAsString());
        RecyclerView list = screen.findViewById(R.id.messageListView);
        // Both the adapter count and the laid-out child count must reach 1, so the row exists as a
        // view before its text is read.
        TestEnvironment.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        TextView text = list.getChildAt(0).findViewById(R.id.message_item_text);
        assertEquals("你好", text.getText().toString());
        // An empty input after sending shows the screen cleared what it sent.
        assertEquals("", input.getText().toString());
    }
}
