/*
 * Checks VisitorActivity against a StubServer that holds one visitor, 9001 with a nickname, in
 * 8101's list. With 8101 in visitorAccess, the recycler shows that visitor's nickname. Without it,
 * an access panel shows the count and the recycler is hidden. setUp keeps the order used by the
 * other page tests: environment, pre-init, API service, server, host, then login.
 */
package com.bx.user.controler.vistor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.core.base.SmartRecycleView;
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

/** The recent visitors: who they are shows only to a user whose membership allows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VisitorActivityTest {

    /**
     * A new server is made for each test, so access granted in one test does not reach the other.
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
        // The same single visitor is seeded for both tests, so one row, or a count of one, is
        // expected either way.
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("nickname", "小红");
        server.bxuser.profiles.put("9001", profile);
        server.bxuser.visitors.put("8101", new ArrayList<>(Arrays.asList("9001")));
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aMemberSeesWhoVisited() {
        // Access must be in place before the activity is built, since its requests start during
        // setup().
        server.bxuser.visitorAccess.add("8101");
        VisitorActivity activity = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        // SmartRecycleView wraps a RecyclerView, and its rows are counted directly; one row is
        // expected for the one visitor.
        RecyclerView rows = ((SmartRecycleView) activity.findViewById(R.id.visitor_recyclerView)).getRecyclerView();
        TestEnvironment.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("小红", ((TextView) rows.getChildAt(0).findViewById(R.id.visitor_name)).getText().toString());
    }

    @Test
    public void withoutMembershipOnlyTheCountShows() {
        VisitorActivity activity = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        View panel = activity.findViewById(R.id.layout_access);
        // Without access, the panel turns visible once the answer arrives; the count text is
        // checked after that.
        TestEnvironment.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("1位访客看过你", ((TextView) activity.findViewById(R.id.tv_access)).getText().toString());
        // The visitor list stays hidden for a user without access.
        assertEquals(View.GONE, activity.findViewById(R.id.visitor_recyclerView).getVisibility());
    }
}
