/*
 * Checks the fans list, hosted in a bare FragmentActivity, against a stub server. A user who
 * follows 8101 shows as a row, and clicking f6 on that row adds the reverse follow on the stub and
 * makes w2 visible. setUp points the API hosts at a fresh stub, logs in and sets the stored uid to
 * 8101; tearDown undoes both.
 */
package com.bx.user.controler.relationship.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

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

/** The fans list: who follows one, and following one of them back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FansFragmentTest {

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
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
        UserManager.getInstance().getLoginResponse().uid = null;
    }

    @Test
    public void aFanFollowedBackBecomesAFriend() {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("nickname", "小红");
        server.bxuser.profiles.put("9001", profile);
        // Edges read follower>followee, so 9001>8101 makes 9001 a fan of 8101.
        server.state.follows.add("9001>8101");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FansFragment fans = new FansFragment();
        // commitNow adds the fragment synchronously, so requireView below returns a view instead
        // of throwing.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fans).commitNow();
        RecyclerView rows = ((SmartRecycleView) fans.requireView().findViewById(R.id.list)).getRecyclerView();
        TestEnvironment.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("小红", ((TextView) rows.getChildAt(0).findViewById(R.id.b3)).getText().toString());
        // w2 starts hidden while only one side follows.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.w2).getVisibility());

        rows.getChildAt(0).findViewById(R.id.f6).performClick();
        // Both must hold: the stub records the back-follow 8101>9001, and the row now shows w2.
        TestEnvironment.waitFor(() -> server.state.follows.contains("8101>9001")
                && rows.getChildAt(0).findViewById(R.id.w2).getVisibility() == View.VISIBLE);
    }
}
