/*
 * Drives the follows fragment end to end against a StubServer. setUp starts the test environment,
 * the app's pre-init, the network config and the server, in that order, then logs in account 8101;
 * tearDown stops the server and clears the hosts and the uid. The one test seeds a profile and
 * follow edges in both directions so user 9001 shows as a mutual follow. It then taps the row's
 * follow mark, confirms the dialog and waits until the server edge and the row are both gone.
 */
package com.bx.user.controler.relationship.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.core.base.SmartRecycleView;
import com.bx.repository.UserManager;
import com.bx.user.R;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.bx.container.application.init.BXPreInitManager;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.TestApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** The follows list: whom one follows, and unfollowing one after the confirm. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FollowsFragmentTest {

    /**
     * A new server for each test, started in setUp and stopped in tearDown, so seeded profiles and
     * follows do not carry over between tests.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // the app's own start (lux, the common utilities), then the tests' account over its network settings
        BXPreInitManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        ApiServiceManager.getInstance().init(new TestApiConfig());
        server = StubServer.start();
        // The API hosts point at this server's base URL until tearDown sets them back to null.
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("8101", LoginType.Login);
        // The uid is also written into the login response, separately from the account service
        // login; tearDown resets it to null.
        UserManager.getInstance().getLoginResponse().uid = "8101";
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
        UserManager.getInstance().getLoginResponse().uid = null;
    }

    @Test
    public void aFollowedUserUnfollowedLeavesTheList() {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("nickname", "小红");
        server.bxuser.profiles.put("9001", profile);
        // Follow edges are "follower>followed" strings; with both 8101>9001 and 9001>8101 present,
        // the test expects the mutual-follow text on the row.
        server.state.follows.add("8101>9001");
        server.state.follows.add("9001>8101");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FollowsFragment follows = new FollowsFragment();
        // commitNow attaches the fragment synchronously, so requireView on the next line already
        // has a view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, follows).commitNow();
        RecyclerView rows = ((SmartRecycleView) follows.requireView().findViewById(R.id.list)).getRecyclerView();
        // The list fills from the server asynchronously, so the test polls until exactly one row
        // is bound.
        TestEnvironment.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("小红", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        TextView mark = rows.getChildAt(0).findViewById(R.id.tv_follow);
        assertEquals("互相关注", mark.getText().toString());

        mark.performClick();
        // The confirm dialog is added to the fragment's child manager, so the wait ends when it is
        // the one child fragment there.
        TestEnvironment.waitFor(() -> follows.getChildFragmentManager().getFragments().size() == 1);
        Fragment dialog = follows.getChildFragmentManager().getFragments().get(0);
        ((DialogFragment) dialog).getDialog().findViewById(R.id.btn_confirm).performClick();
        // Both must hold: the server no longer has the 8101>9001 edge, and the list has no rows
        // left.
        TestEnvironment.waitFor(() -> !server.state.follows.contains("8101>9001") && rows.getChildCount() == 0);
    }
}
