/*
 * Drives the relations page and the follow search against a stub server. The test adds one follow
 * edge from 8101, waits for the page's tabs and list, and forces a layout to read the follow's
 * nickname. It then presses the search item and builds the search screen from the intent the page
 * started. A search for that nickname must switch the pager to page 1, add the keyword as the
 * single history tag and list one result. setUp points the API hosts at a fresh stub, logs in and
 * sets the stored uid to 8101; tearDown undoes both.
 */
package com.bx.user.controler.relationship.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.bxui.customtaglayout.CustomTagFlowLayout;
import com.bx.container.application.init.BXPreInitManager;
import com.bx.core.base.SmartRecycleView;
import com.bx.repository.UserManager;
import com.bx.user.R;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.TestApiConfig;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.widget.LuxSearchBar;
import com.velvatra.lux.widget.LuxViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The relations page: its follows and fans tabs list one's follows; its follow search finds a follow by name on the result page, and the keyword stays in the history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchFriendActivityTest {

    /**
     * Fresh stub per test; its state.follows set holds follow edges as follower>followee strings.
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
        // Matches the follower in the seeded edge 8101>20003; tearDown resets it to null.
        UserManager.getInstance().getLoginResponse().uid = "8101";
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
        UserManager.getInstance().getLoginResponse().uid = null;
    }

    /**
     * Depth-first search for the first TextView whose text equals text by content; returns null if
     * none. Lets the test wait for a tab by its title.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theFollowsTabListsAFollowAndTheSearchFindsItByName() {
        // one of the users the server starts with, 小满, followed
        server.state.follows.add("8101>20003");
        UserListActivity relations = Robolectric.buildActivity(UserListActivity.class).setup().get();
        View page = relations.getWindow().getDecorView();
        // The tab title 粉丝 and the list both exist only once the page has set up its content, so
        // both are waited on.
        TestEnvironment.waitFor(() -> findText(page, "粉丝") != null && page.findViewById(R.id.list) != null);
        RecyclerView follows = ((SmartRecycleView) page.findViewById(R.id.list)).getRecyclerView();
        TestEnvironment.waitFor(() -> follows.getAdapter() != null && follows.getAdapter().getItemCount() == 1);
        // Bound rows become child views only in a layout pass; measuring with 0 specs
        // (unspecified) and then laying out at 1080x1920 gives row 0 a view to read.
        follows.measure(0, 0);
        follows.layout(0, 0, 1080, 1920);
        assertEquals("小满", ((TextView) follows.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        relations.getSearchItem().getView().performClick();
        // The click only records the started intent; the search screen is built here from that
        // same intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchFriendActivity.class.getName(), started.getComponent().getClassName());
        SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class, started).setup().get();

        LuxSearchBar bar = search.findViewById(R.id.C3);
        bar.setText("小满");
        bar.performSearch();
        // Idling the main looper runs what performSearch posted before the pager and the history
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Page 1 is the result page; the keyword 小满 also becomes the history's only tag.
        assertEquals(1, ((LuxViewPager) search.findViewById(R.id.r6)).getCurrentItem());
        CustomTagFlowLayout history = search.findViewById(R.id.d1);
        TestEnvironment.waitFor(() -> history.getChildCount() == 1);
        assertEquals("小满", ((TextView) history.getChildAt(0).findViewById(R.id.N)).getText().toString());
        RecyclerView results = ((SmartRecycleView) search.findViewById(R.id.o3)).getRecyclerView();
        TestEnvironment.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
        // Same forced layout as above, so the single result's b3 text can be read.
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        assertEquals("小满", ((TextView) results.getChildAt(0).findViewById(R.id.b3)).getText().toString());
    }
}
