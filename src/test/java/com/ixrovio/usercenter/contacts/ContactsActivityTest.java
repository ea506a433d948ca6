/*
 * Robolectric check that the contacts screen lists only mutual follows and that tapping a row
 * opens the chat. Setup starts the stub backend through the routes fixture, signs in three users
 * and logs the account service in as 3201; teardown logs out, empties the follow edges, stops the
 * server and clears the API host. The test seeds follow edges as "from>to" strings before building
 * the activity, waits for the list to fill, then taps the row and reads the intent the shadow
 * application recorded.
 */
package com.ixrovio.usercenter.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.im.session.P2PChatActivity;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.usercenter.R;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.android.message.data.P2PChatExt;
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

/**
 * The contacts screen: the users who follow the account back are its friends, and a tap on one
 * opens the chat with that friend's IM account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactsActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = UniverseRoutesFixture.startWithBackend(app);
        server.unibase.signIn("3201", "Ann");
        server.unibase.signIn("3202", "Bob");
        server.unibase.signIn("3203", "Cid");
        // Ties the session key token-3201 to uid 3201, the same uid the account service logs in as
        // next.
        server.unibase.sessions.put("token-3201", "3201");
        AccountService.getInstance().login("3201", LoginType.Login);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.state.follows.clear();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aFriendIsListedAndOpensTheChat() {
        // Edges 3201>3202 and 3202>3201 are mutual, but 3201>3203 is one-way, so only Bob (3202)
        // counts as a friend and the list must hold exactly one row.
        server.state.follows.add("3201>3202");
        server.state.follows.add("3202>3201");
        server.state.follows.add("3201>3203");
        ContactsActivity screen = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rlvFriend);
        // Both counts must reach 1: the adapter count proves the data arrived, and the child count
        // proves the row was laid out, so getChildAt(0) is not null.
        TestEnvironment.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.tvUsername)).getText().toString());

        list.getChildAt(0).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(P2PChatActivity.class.getName(), started.getComponent().getClassName());
        // The chat is addressed by the IM account id "acc3202", not by the bare uid 3202.
        assertEquals("acc3202", ((P2PChatExt) started.getSerializableExtra("p2pChatExt")).getContactId());
    }
}
