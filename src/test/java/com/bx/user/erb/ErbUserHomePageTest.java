/*
 * Tests ErbUserHomePageFragment in two hostings. open adds it, with a uid argument, to a bare
 * FragmentActivity. openThroughRoute starts ErbUserHomePageActivity through the /user/userHomePage
 * route and takes the fragment from its container. Both return the fragment's root view, so the
 * tests compare one's own page (8101, the logged-in uid) with another user's page. BxRoutesFixture
 * is loaded last in setUp and unloaded first in tearDown, before the server stops. Profiles,
 * audios and state.follows are seeded where a test needs them, and follows are read back after the
 * follow button is tapped.
 */
package com.bx.user.erb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.container.route.BxRoutesFixture;
import com.bx.repository.UserManager;
import com.bx.user.controler.relationship.activity.UserListActivity;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** A user's home page (the main tab's second page, and the home page screen that its route opens): one's own works, and following another user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErbUserHomePageTest {

    /**
     * A new server is made for each test, so follows added in one test do not reach another.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // the app's own start (lux, the common utilities), then the tests' account over its network settings
        BXPreInitManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        ApiServiceManager.getInstance().init(new TestApiConfig());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("8101", LoginType.Login);
        UserManager.getInstance().getLoginResponse().uid = "8101";
        // The routes fixture is loaded only after the login and host are set; tearDown unloads it
        // before stopping the server.
        BxRoutesFixture.load();
    }

    @After
    public void tearDown() throws Exception {
        BxRoutesFixture.unload();
        server.stop();
        ApiHosts.set(null);
        UserManager.getInstance().getLoginResponse().uid = null;
    }

    /** Shows the page for a uid as the main tab and the home page screen hand it over. */
    private static View open(String uid) {
        // commitNow runs the transaction at once, so requireView returns the created view without
        // idling the looper.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ErbUserHomePageFragment page = new ErbUserHomePageFragment();
        Bundle arguments = new Bundle();
        arguments.putString("uid", uid);
        page.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.requireView();
    }

    /** Opens another user's page through its route, as the chat screens do. */
    private static View openThroughRoute(String uid) {
        // The route's start is only recorded. Its Intent is taken from the application's shadow
        // and used to build the activity with setup().
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/user/userHomePage").withString("uid", uid).navigation();
        android.content.Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ErbUserHomePageActivity screen = Robolectric.buildActivity(ErbUserHomePageActivity.class, started).setup().get();
        // The activity places the page in fragmentContainer, where findFragmentById finds it after
        // setup().
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).requireView();
    }

    /**
     * Casts the view under id to a TextView and returns its text. A missing id makes findViewById
     * return null and the call throw.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void ownPageShowsTheProfileCountsAndWorks() {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("nickname", "阿青");
        server.bxuser.profiles.put("8101", profile);
        // One follow from 8101 is what the first statistic tile's number must show.
        server.state.follows.add("8101>9001");
        Map<String, Object> work = new LinkedHashMap<>();
        work.put("contentId", "c1");
        work.put("uid", "8101");
        work.put("name", "晚安曲");
        // The own work is stored as an audio under 8101 with a name, which the works row must
        // show.
        server.bxuser.audios.put("8101", new ArrayList<>(Arrays.asList(work)));
        View root = open("8101");
        TestEnvironment.waitFor(() -> "阿青".equals(text(root, R.id.tvUserNickname)));
        // One's own page shows the edit button and hides the follow button.
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvEditProfile).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tvUserFollow).getVisibility());
        RecyclerView statistics = root.findViewById(R.id.rvStatistic);
        // Three tiles are expected, and tile 0 is the follow tile showing the seeded count of 1.
        TestEnvironment.waitFor(() -> statistics.getChildCount() == 3);
        assertEquals("关注", text(statistics.getChildAt(0), R.id.tvTitle));
        assertEquals("1", text(statistics.getChildAt(0), R.id.tvNum));
        // The list is looked up inside the wait because findViewById can return null until it
        // exists. The check passes only for one row carrying the seeded name.
        TestEnvironment.waitFor(() -> {
            RecyclerView works = root.findViewById(R.id.y3);
            return works != null && works.getChildCount() == 1 && "晚安曲".equals(text(works.getChildAt(0), R.id.tvName));
        });
    }

    @Test
    public void anotherUsersPageOffersTheChatWithThem() {
        // No profile is seeded for 20001 in this test, yet the page is expected to show a nickname
        // for it once loaded.
        View root = openThroughRoute("20001");
        TestEnvironment.waitFor(() -> "晚风".equals(text(root, R.id.tvUserNickname)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvUserChat).getVisibility());
        // A second page, one's own, built in the same test, shows no chat button.
        assertEquals(View.GONE, open("8101").findViewById(R.id.tvUserChat).getVisibility());
    }

    @Test
    public void followingAnotherUserIsKeptByTheServer() {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("nickname", "小红");
        server.bxuser.profiles.put("9001", profile);
        View root = openThroughRoute("9001");
        TestEnvironment.waitFor(() -> "小红".equals(text(root, R.id.tvUserNickname)));
        assertEquals(View.GONE, root.findViewById(R.id.tvEditProfile).getVisibility());
        TextView follow = root.findViewById(R.id.tvUserFollow);
        // No follow is seeded, so the button starts with the unfollowed label.
        assertEquals("关注", follow.getText().toString());

        // Each tap must change both the server's follows and the button text. After the second tap
        // no follow is left, and because nothing else was seeded, follows is empty.
        follow.performClick();
        TestEnvironment.waitFor(() -> server.state.follows.contains("8101>9001") && "已关注".equals(follow.getText().toString()));
        follow.performClick();
        TestEnvironment.waitFor(() -> !server.state.follows.contains("8101>9001") && "关注".equals(follow.getText().toString()));
        assertTrue(server.state.follows.isEmpty());
    }

    @Test
    public void ownRelationTilesOpenOnesListsOnTheirTabsAndAnothersNone() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView own = open("8101").findViewById(R.id.rvStatistic);
        TestEnvironment.waitFor(() -> own.getChildCount() == 3);
        // Tiles 0 and 1 each open UserListActivity with pageIndex equal to the tile's position.
        // The default of -1 makes a missing extra fail the check.
        for (int tab = 0; tab < 2; tab++) {
            own.getChildAt(tab).performClick();
            // peek leaves the Intent in place so getNextStartedActivity can take it. Taking it
            // clears the slot for the next round of the loop.
            TestEnvironment.waitFor(() -> org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null);
            android.content.Intent list = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
            assertEquals(UserListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(tab, list.getIntExtra("pageIndex", -1));
        }

        // openThroughRoute has already taken its own route Intent, so any Intent still recorded
        // after the taps and idle would have come from the taps.
        RecyclerView theirs = openThroughRoute("20001").findViewById(R.id.rvStatistic);
        TestEnvironment.waitFor(() -> theirs.getChildCount() == 3);
        theirs.getChildAt(0).performClick();
        theirs.getChildAt(1).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
    }
}
