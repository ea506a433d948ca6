/*
 * Checks that the medal screen shows the medals the stub backend holds for the uid passed in its
 * intent extra. Unlike the other screens here, setup wires the environment by hand: it initialises
 * the test environment and common module, loads both route fixtures, starts the stub server,
 * points ApiHosts at its base URL and only then initialises the core module. No account is logged
 * in. Teardown stops the server and clears the host.
 */
package com.ixrovio.usercenter.personal.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.config.CoreModule;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.usercenter.R;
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

import java.util.List;

import stubserver.StubServer;

/** The medal wall of a user: the medals the backend holds for the uid it is opened with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MedalListActivityTest {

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
    public void theUsersMedalsAreShown() {
        // Only uid 3202 gets medals, a list of one entry, so the screen opened for 3202 should
        // show exactly one row.
        server.uniapp.medals.put("3202", List.of("新星"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedalListActivity.class).putExtra("uid", "3202");
        MedalListActivity screen = Robolectric.buildActivity(MedalListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.contentRv);

        // Waiting on the laid-out child count, not the adapter, guarantees the row view exists
        // before its text is read.
        TestEnvironment.waitFor(() -> list.getChildCount() == 1);
        assertEquals("新星", ((TextView) list.getChildAt(0).findViewById(R.id.medalTv)).getText().toString());
    }
}
