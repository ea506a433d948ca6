/*
 * Drives the chat's more panel in two cases. The first test seeds the server with an IM account, a
 * session for the login token and a one-item poke list for the pair 7301>7302. It then opens the
 * chat and waits for the peer's uid and intimacy info, opens the more panel, taps the poke action
 * and taps the single poke. It expects the server to receive a type 1092 message for 7302. The
 * second test opens the more panel and checks that back first hides the panel and only then
 * finishes the activity. openChat and tapMore carry the steps both tests share.
 */
package com.bx.im.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.im.ImTestLogin;
import com.bx.im.P2PMessageActivity;
import com.bx.im.R;
import com.bx.im.view.InputView;
import com.google.gson.JsonObject;
import com.velvatra.accountservice.AccountService;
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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** In a P2P chat whose pair unlocked a poke, the more panel holds the poke action; its panel's poke is sent to the peer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoreActionFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = ImTestLogin.start("7301");
    }

    @After
    public void tearDown() {
        ImTestLogin.stop(server);
    }

    @Test
    public void thePokeFromTheMorePanelReachesThePeer() throws Exception {
        server.state.imAccounts.put("7302", "acc7302");
        // Binds the current account token to uid 7301 on the server's unibase side, so requests
        // carrying that token resolve to the logged-in user.
        server.unibase.sessions.put(AccountService.getInstance().getToken(), "7301");
        Map<String, Object> poke = new LinkedHashMap<>();
        poke.put("avatar", "");
        poke.put("name", "戳一戳");
        poke.put("state", 1);
        poke.put("rewardId", "p1");
        // The poke list is keyed by sender and receiver as "7301>7302"; its one entry has state 1
        // and rewardId p1.
        server.bxchat.pokes.put("7301>7302", Collections.singletonList(poke));

        P2PMessageActivity chat = openChat("acc7302");
        // The more panel is opened only after the view model holds the peer's uid and its intimacy
        // info, both loaded asynchronously after setup.
        TestEnvironment.waitFor(() -> "7302".equals(chat.messageViewModel.getUid())
                && chat.messageViewModel.getIntimacyInfoLiveData().getValue() != null);
        tapMore(chat);

        MoreActionFragment more = chat.messageFragment.moreActionFragment;
        // Waits until the fragment has a poke action and the actions panel has rendered a cell for
        // it.
        TestEnvironment.waitFor(() -> more.pokeAction != null && more.actionsPanel.findViewByAction(more.pokeAction) != null);
        View pokeCell = more.actionsPanel.findViewByAction(more.pokeAction);
        GridView grid = (GridView) pokeCell.getParent();
        // performItemClick goes through the GridView's item click listener with the cell's own
        // position, as a real tap on that cell would.
        grid.performItemClick(pokeCell, grid.getPositionForView(pokeCell), pokeCell.getId());
        assertEquals(View.VISIBLE, more.pokePanel.getVisibility());

        RecyclerView pokes = (RecyclerView) more.pokePanel.getChildAt(0);
        // The RecyclerView is measured and laid out by hand so it creates its child views; without
        // this, getChildAt(0) would be null.
        pokes.measure(0, 0);
        pokes.layout(0, 0, 1080, 800);
        View touchArea = pokes.getChildAt(0).findViewById(R.id.pokeTouchArea);
        // The panel takes one poke each half second of uptime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Down and up share one down time and are 50 ms apart, so the touch area sees a single
        // short tap at (10, 10).
        long now = SystemClock.uptimeMillis();
        touchArea.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        touchArea.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        // The poke send is asynchronous; the first message the server's uniappIm side records is
        // the one checked.
        TestEnvironment.waitFor(() -> !server.uniappIm.messages.isEmpty());
        JsonObject sent = server.uniappIm.messages.get(0);
        assertEquals("7302", sent.get("anotherId").getAsString());
        assertEquals(1092, sent.get("type").getAsInt());
    }

    @Test
    public void backClosesTheOpenMorePanelBeforeLeavingTheChat() throws Exception {
        server.state.imAccounts.put("7303", "acc7303");
        P2PMessageActivity chat = openChat("acc7303");
        TestEnvironment.waitFor(() -> chat.messageViewModel.getSessionInfo() != null);
        tapMore(chat);
        TestEnvironment.waitFor(() -> chat.messageFragment.moreActionFragment != null);
        assertEquals(View.VISIBLE, chat.messageFragment.panelLayout.getVisibility());

        // The first back closes the open panel and keeps the chat; the next one leaves it.
        chat.onBackPressed();
        // Idling the main looper runs what the first back press posted before the panel and
        // finishing state are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chat.isFinishing());
        assertEquals(View.GONE, chat.messageFragment.panelLayout.getVisibility());
        chat.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.isFinishing());
    }

    /**
     * Each call consumes the next started intent, so it must follow its own navigation; setup()
     * takes the activity through create, start and resume.
     */
    private static P2PMessageActivity openChat(String userToken) {
        ARouter.getInstance().build(Uri.parse("/message/messagePage?userToken=" + userToken + "&userName=peer"))
                .navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(P2PMessageActivity.class, started).setup().get();
    }

    /** Taps the input row's last item, 更多. */
    private static void tapMore(P2PMessageActivity chat) {
        InputView input = chat.messageFragment.inputView;
        // The click is followed by an idle so the panel's fragment transaction and view changes
        // have run when the caller looks at them.
        input.itemContainer.getChildAt(input.itemContainer.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
