/*
 * Drives four relation list screens through their router paths against a stub backend and checks
 * the rows they show and what a row's action changes on the server. setUp starts the routes with
 * the backend, registers users 3201 and 3202, maps the session token to 3201 and logs 3201 in, so
 * every list is fetched as that account. The open helper navigates, builds the screen the router
 * started and waits for a single row, so each test seeds exactly one related user first. Follow
 * records are kept in the server's state as "follower>followee" strings, such as "3202>3201" for
 * Bob following Ann.
 */
package com.ixrovio.usercenter.personal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.personal.activity.RoomAdminListActivity;
import com.ixrovio.usercenter.personal.activity.VisitorListActivity;
import com.ixrovio.usercenter.personal.fragment.CanelAdminDialogFragment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * The my tab's relation lists, opened by their routes: a fan followed back from the fans list, a
 * followed user unfollowed (after confirming) from the follows list, the visitors list, and the
 * rooms the user is an admin of, where stepping down (after confirming) empties the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RelationListsTest {

    /**
     * Stub backend whose state lists are changed by the screens' requests and read back by the
     * assertions.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = UniverseRoutesFixture.startWithBackend(app);
        // Registers both users by id and nickname and ties the token key to 3201 before the login
        // below.
        server.unibase.signIn("3201", "Ann");
        server.unibase.signIn("3202", "Bob");
        server.unibase.sessions.put("token-3201", "3201");
        AccountService.getInstance().login("3201", LoginType.Login);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        // Follow records are cleared explicitly so a record added by one test does not show in the
        // next test's lists.
        server.state.follows.clear();
        server.stop();
        // Undoes the API host override that came with the stub backend.
        ApiHosts.set(null);
    }

    /**
     * The activity last built by open; only valid after open, and steppingDown reads its fragments
     * and empty view through it.
     */
    private Activity screen;

    /**
     * Builds the activity from the intent the router actually started, so the route's uid extra
     * reaches the screen as it would in the app.
     */
    private <T extends Activity> RecyclerView open(String path, Class<T> screenClass) {
        ARouter.getInstance().build(path).withString("uid", "3201").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        screen = Robolectric.buildActivity(screenClass, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.contentRv);
        // Rows arrive asynchronously from the backend, so the child count is polled; one child
        // matches the single seeded entry.
        TestEnvironment.waitFor(() -> list.getChildCount() == 1);
        return list;
    }

    /**
     * Reads a TextView of the first row only, which suits lists seeded with one entry.
     */
    private static String text(RecyclerView list, int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void aFanIsFollowedBackFromTheFansList() {
        // 3202 follows 3201, so Bob appears in 3201's fans list with the not-yet-followed label.
        server.state.follows.add("3202>3201");
        RecyclerView list = open("/userCenter/personal/fans", FansListActivity.class);
        assertEquals("Bob", text(list, R.id.tvNickName));
        assertEquals("+ 关注", text(list, R.id.tvFollowState));

        list.getChildAt(0).findViewById(R.id.tvFollowState).performClick();

        // Waits for the server to record the follow back, then for the row to redraw, since both
        // finish asynchronously.
        TestEnvironment.waitFor(() -> server.state.follows.contains("3201>3202"));
        TestEnvironment.waitFor(() -> "已关注".equals(text(list, R.id.tvFollowState)));
        assertEquals("已关注", text(list, R.id.tvFollowState));
    }

    @Test
    public void aFollowedUserIsUnfollowedAfterConfirming() {
        // 3201 follows 3202, so Bob appears in the follows list with the followed label.
        server.state.follows.add("3201>3202");
        RecyclerView list = open("/userCenter/personal/followUser", FollowUserListActivity.class);
        assertEquals("已关注", text(list, R.id.tvFollowState));

        // The click opens a confirmation dialog; only its positive button sends the unfollow.
        list.getChildAt(0).findViewById(R.id.tvFollowState).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        TestEnvironment.waitFor(() -> server.state.follows.isEmpty());
        TestEnvironment.waitFor(() -> "+ 关注".equals(text(list, R.id.tvFollowState)));
        assertFalse(server.state.follows.contains("3201>3202"));
    }

    @Test
    public void theVisitorsAreListedWithTheirDates() {
        // Each visit is a pair of visitor id and date string, keyed by the visited user's id.
        List<String[]> visits = new ArrayList<>();
        visits.add(new String[]{"3202", "06-01"});
        server.uniapp.visits.put("3201", visits);
        RecyclerView list = open("/userCenter/visitorList", VisitorListActivity.class);

        assertEquals("Bob", text(list, R.id.tvNickName));
        assertEquals("06-01", text(list, R.id.tvTime));
        // Visitor rows hide the follow state view entirely.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tvFollowState).getVisibility());
    }

    @Test
    public void steppingDownAsARoomAdminEmptiesTheList() {
        // List.of is immutable, so the entry is wrapped in a copy-on-write list the server can
        // remove from while the test polls it.
        server.uniapp.roomAdmins.put("3201", new CopyOnWriteArrayList<>(List.of("3202")));
        RecyclerView list = open("/userCenter/roomAdminList", RoomAdminListActivity.class);
        assertEquals("Bob", text(list, R.id.titleTv));

        list.getChildAt(0).findViewById(R.id.cancelAdminTv).performClick();
        // Runs pending main-thread work so the confirmation fragment is attached before the
        // fragment manager is searched.
        ShadowLooper.idleMainLooper();
        // If no CanelAdminDialogFragment is attached, nothing is clicked and the waits below are
        // not met.
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CanelAdminDialogFragment) {
                fragment.getView().findViewById(R.id.enterTv).performClick();
            }
        }

        TestEnvironment.waitFor(() -> server.uniapp.roomAdmins.get("3201").isEmpty());
        // Reaching zero items makes the paging list show its own empty view, checked next.
        TestEnvironment.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, screen.findViewById(com.velvatra.paginglist.R.id.paginglist_empty).getVisibility());
    }
}
