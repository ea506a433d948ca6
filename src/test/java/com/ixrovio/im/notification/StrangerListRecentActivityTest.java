/*
 * Opens the stranger session list through its route, with a sessionId extra, against a stub
 * backend that has no sessions seeded. It then checks the title and the empty state. The empty
 * check waits for the list to hold a single child whose first child is a TextView showing
 * im_notice_empty, which ties the test to that view nesting.
 */
package com.ixrovio.im.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.im.R;
import com.ixrovio.router.UniverseRoutesFixture;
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

/** The strangers' sessions (route /recent/strangers, from the session list's stranger entry). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StrangerListRecentActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = UniverseRoutesFixture.startWithBackend(app);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theStrangersPageOpensAndShowsItsEmptyList() {
        // The sessionId extra is stranger, and no account is signed in for this test.
        ARouter.getInstance().build("/recent/strangers").withString("sessionId", "stranger").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        StrangerListRecentActivity screen = Robolectric.buildActivity(StrangerListRecentActivity.class, started).setup().get();

        TextView title = screen.findViewById(R.id.txv_title);
        // The title comes from the screen itself and does not depend on any extra.
        assertEquals("陌生人消息", title.getText().toString());
        RecyclerView list = screen.findViewById(R.id.rlStrangeList);
        // the adapter shows its empty view inside a frame of its own
        TestEnvironment.waitFor(() -> list.getChildCount() == 1
                && app.getString(R.string.im_notice_empty).contentEquals(((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText()));
    }
}
