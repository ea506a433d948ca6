/*
 * Starts the common module, both route tables and CoreModule against the stub server, registers
 * users 3201 and 3202 with a session token for 3201, and logs 3201 in. The test seeds roomAdmins
 * with key 3202 mapped to a list holding 3201, then opens LiveMangerActivity. It waits for one
 * bound row naming Bob and clicks that row's tvRelieve view. It then waits for the server's list
 * to empty and for the row to go.
 */
package com.ixrovio.anchorcenter.livemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.anchorcenter.R;
import com.ixrovio.config.CoreModule;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * The anchor center's room managers: the anchor's admins listed from the backend, and one removed
 * with its row's button, which takes it off the backend's admins and off the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveMangerActivityTest {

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
        // Runs after ApiHosts.set, so module setup already sees the stub's base URL.
        CoreModule.initModule();
        server.unibase.signIn("3201", "Ann");
        server.unibase.signIn("3202", "Bob");
        // The stub's session table maps this token to uid 3201, the account logged in below.
        server.unibase.sessions.put("token-3201", "3201");
        AccountService.getInstance().login("3201", LoginType.Login);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void anAdminIsListedAndRemoved() {
        // A copy-on-write list because the server removes 3201 from it while the test thread polls
        // it, and List.of alone is immutable.
        server.uniapp.roomAdmins.put("3202", new CopyOnWriteArrayList<>(List.of("3201")));
        LiveMangerActivity screen = Robolectric.buildActivity(LiveMangerActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rlvLiveManager);
        // The tvName check makes sure the single child is a bound admin row, not just any child of
        // the list.
        TestEnvironment.waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tvName) != null);
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());

        list.getChildAt(0).findViewById(R.id.tvRelieve).performClick();

        TestEnvironment.waitFor(() -> server.uniapp.roomAdmins.get("3202").isEmpty());
        // The row counts as gone when the list has no children or its only child lacks tvName.
        TestEnvironment.waitFor(() -> list.getChildCount() == 0 || list.getChildAt(0).findViewById(R.id.tvName) == null);
        assertFalse(server.uniapp.roomAdmins.get("3202").contains("3201"));
    }
}
