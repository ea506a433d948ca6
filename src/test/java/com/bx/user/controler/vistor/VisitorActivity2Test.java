/*
 * Checks VisitorActivity2's head count and its buy bar against a StubServer. setUp logs in as 8101
 * and seeds one visitor, 9001, in 8101's visitor list. Adding 8101 to visitorAccess gives the case
 * with access. Leaving it out gives the case without access, where the count still reads one
 * visitor but the buy bar shows.
 */
package com.bx.user.controler.vistor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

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

/** The newer recent visitors page: the count in its head, the buy bar only without access. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VisitorActivity2Test {

    /**
     * A new server is made for each test, so a visitorAccess entry added by one test does not
     * carry into the other.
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
        // Every test gets the same single visitor, so the count has a known value of one; the
        // tests differ only in visitorAccess.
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
    public void aMemberSeesTheCountAndNoBuyBar() {
        // Access is granted before the activity is built, because the page's requests start during
        // setup().
        server.bxuser.visitorAccess.add("8101");
        VisitorActivity2 activity = Robolectric.buildActivity(VisitorActivity2.class).setup().get();
        TextView count = activity.findViewById(R.id.visitor_count);
        // The count is empty until the server answers, so the wait is on any text before the exact
        // text is compared.
        TestEnvironment.waitFor(() -> count.getText().length() > 0);
        assertEquals("- 最近有 1 人访问了你 -", count.getText().toString());
        // With access the buy bar stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.buyVipLayout).getVisibility());
    }

    @Test
    public void withoutAccessTheBuyBarShows() {
        VisitorActivity2 activity = Robolectric.buildActivity(VisitorActivity2.class).setup().get();
        View buyBar = activity.findViewById(R.id.buyVipLayout);
        // Without access the bar becomes visible once the answer arrives. The count is read after
        // this and must show the same one visitor as in the case with access.
        TestEnvironment.waitFor(() -> buyBar.getVisibility() == View.VISIBLE);
        assertEquals("- 最近有 1 人访问了你 -", ((TextView) activity.findViewById(R.id.visitor_count)).getText().toString());
    }
}
