/*
 * Seeds three notices into the stub backend, two of type 1 and one of type 3, opens the system
 * notice screen by route and checks the listing. Only the two type 1 notices are expected, with
 * the later-seeded one at position 0.
 */
package com.ixrovio.im.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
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

/** The system notices (route /notify/system, from the message list's system session). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemNotifiesActivityTest {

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
    public void theBackendsSystemNoticesAreListedNewestFirst() {
        // Seeded from oldest to newest, so 新版本上线 is the newest type 1 notice. The type 3 notice
        // should not reach this screen.
        server.uniappIm.notify("1", "维护通知", "今晚两点维护", "/webpage/entry");
        server.uniappIm.notify("1", "新版本上线", "快来看看", "");
        server.uniappIm.notify("3", "活动开始", "", "");

        ARouter.getInstance().build("/notify/system").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        SystemNotifiesActivity screen = Robolectric.buildActivity(SystemNotifiesActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.rlvNoticeList);

        // Waits for two adapter items and two laid-out children, so both positions below have
        // views.
        TestEnvironment.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        View newest = list.getLayoutManager().findViewByPosition(0);
        assertEquals("新版本上线", ((TextView) newest.findViewById(R.id.tvNotifyTitle)).getText().toString());
        // The older notice is the one seeded with content and a link, and the newest has both
        // empty. Only the older row shows clNow.
        assertEquals(View.GONE, newest.findViewById(R.id.clNow).getVisibility());
        View older = list.getLayoutManager().findViewByPosition(1);
        assertEquals(View.VISIBLE, older.findViewById(R.id.clNow).getVisibility());
    }
}
