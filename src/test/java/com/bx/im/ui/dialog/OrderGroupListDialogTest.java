/*
 * Runs a P2P chat as 7301 with peer 7302 against the stub server and invites the peer into an
 * order group. The test seeds one group, g1, for 7301 and opens the chat by route with the peer's
 * IM account. It waits for the invite tip t8, clicks it and waits for the dialog tagged
 * OrderGroupListDialog. It picks the first group, submits, and expects the server to record
 * "7301>7302:g1" and the dialog to close.
 */
package com.bx.im.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.utils.FastClickLimitUtil;
import com.bx.im.ImTestLogin;
import com.bx.im.P2PMessageActivity;
import com.bx.im.R;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** In a P2P chat the user invites the peer into an order group: the invite tip opens the group list, and the picked group is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderGroupListDialogTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // ImTestLogin starts the stub server logged in as the given uid, and its stop in tearDown
        // shuts both down.
        server = ImTestLogin.start("7301");
    }

    @After
    public void tearDown() {
        ImTestLogin.stop(server);
    }

    @Test
    public void thePickedOrderGroupIsSentToThePeer() throws Exception {
        // The chat is opened by the peer's IM account acc7302; this mapping is what lets the
        // recorded invitation name 7302.
        server.state.imAccounts.put("7302", "acc7302");
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("groupId", "g1");
        group.put("groupName", "周末车队");
        group.put("peopleSize", 3);
        server.bxchat.orderGroups.put("7301", new CopyOnWriteArrayList<>(java.util.Collections.singletonList(group)));
        // Clears the static last-click time so the next click is not treated as too quick after an
        // earlier one.
        FastClickLimitUtil.lastClickTime = 0;

        // userToken carries the peer's IM account and userName the name shown for the peer.
        ARouter.getInstance().build(Uri.parse("/message/messagePage?userToken=acc7302&userName=peer"))
                .navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, started).setup().get();
        View inviteTip = chat.findViewById(R.id.t8);
        TestEnvironment.waitFor(() -> inviteTip.getVisibility() == View.VISIBLE);
        inviteTip.performClick();
        // The dialog is added asynchronously, so its tag is polled before it is read.
        TestEnvironment.waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("OrderGroupListDialog") != null);
        OrderGroupListDialog dialog = (OrderGroupListDialog) chat.getSupportFragmentManager().findFragmentByTag("OrderGroupListDialog");
        RecyclerView list = dialog.getView().findViewById(R.id.rvGroupList);
        // The dialog's list is laid out by hand so that its first row exists to be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        // Moves the main looper on by a second to run the work posted by the row click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The row click set the last-click time again, so it is cleared once more or the submit
        // click could be dropped.
        FastClickLimitUtil.lastClickTime = 0;
        dialog.getView().findViewById(R.id.tvSubmit).performClick();

        TestEnvironment.waitFor(() -> !server.bxchat.orderGroupInvitations.isEmpty());
        // The stub records invitations as inviter uid, ">", invitee uid, ":", group id.
        assertEquals("7301>7302:g1", server.bxchat.orderGroupInvitations.get(0));
        TestEnvironment.waitFor(() -> !dialog.isAdded());
    }
}
