/*
 * Opens the related-user screen through its ARouter path with a keyword and checks the list it
 * loads from the StubServer. setUp and tearDown prepare and release the same environment, route
 * fixtures, server and ApiHosts setting as the search screen's test. The test seeds three users,
 * only two of whose names contain the keyword. It navigates from the application context, builds
 * the started activity from the recorded intent and polls until the rows appear.
 */
package com.selmebex.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.ixrovio.config.CoreModule;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.velvatra.commonlib.utils.CommonModule;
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

/** All users found for a keyword, opened by its route as the results' "more" link does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchRelatedUserActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        CommonModule.init(app, false);
        UnibaseRoutesFixture.load();
        UniverseRoutesFixture.load();
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        CoreModule.initModule();
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theUsersMatchingTheKeywordAreListed() {
        // The first two names share the keyword's character and the third does not, so two matches
        // are expected.
        for (String[] user : new String[][]{{"7401", "星河"}, {"7402", "星空"}, {"7403", "月亮"}}) {
            JsonObject info = new JsonObject();
            info.addProperty("username", user[1]);
            server.unibase.users.put(user[0], info);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Navigating from the application rather than an activity makes Robolectric record the
        // started intent on the application's shadow, where the next line takes it.
        ARouter.getInstance().build("/search/relatedUser").withString("keyword", "星").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        SearchRelatedUserActivity screen = Robolectric.buildActivity(SearchRelatedUserActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.rlvSearchUserList);

        // The results load asynchronously, so the test polls until at least two rows are laid out.
        TestEnvironment.waitFor(() -> list.getChildCount() >= 2);
        // The adapter must hold exactly the two matches, which shows the third user was filtered
        // out and not merely off screen.
        assertEquals(2, ((SearchUserAdapter) list.getAdapter()).getData().size());
        // trim drops any whitespace the row puts around the name; the first row must be the first
        // seeded match.
        assertEquals("星河", ((TextView) list.getChildAt(0).findViewById(R.id.tvUsername)).getText().toString().trim());
    }
}
