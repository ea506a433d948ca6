/*
 * Seeds notices into the stub backend, opens the official notice screen by route with a title
 * extra, and checks what it lists and what it marks as seen. Both tests go through openNotices,
 * which waits until exactly one row is both in the adapter and laid out. That wait only passes if
 * the screen leaves out notices of types other than 3.
 */
package com.ixrovio.im.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.im.R;
import com.ixrovio.im.data.bean.NoticeBaseInfo;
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

/** The official notices (route /notify/official): the backend's notices of type 3 under the given title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfficialNoticeActivityTest {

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
    public void theOfficialNoticesAreListedUnderTheSessionsTitle() {
        // Two notices are seeded, of types 3 and 1. Only the type 3 one should appear, which the
        // count of one in openNotices checks.
        server.uniappIm.notify("3", "平台公告", "新的主播扶持计划", "/webpage/entry");
        server.uniappIm.notify("1", "系统消息", "", "");

        OfficialNoticeActivity screen = openNotices();
        RecyclerView list = screen.findViewById(R.id.rlvNoticeList);

        // findViewByPosition finds the row because openNotices waited for it to be laid out.
        View notice = list.getLayoutManager().findViewByPosition(0);
        assertEquals("平台公告", ((TextView) notice.findViewById(R.id.tvNotifyTitle)).getText().toString());
        // The screen keeps the notifyTitle extra in its title field.
        assertEquals("宇宙官方", screen.title);
    }

    @Test
    public void aNoticeOfTheFirstPageIsReportedAsSeenOnceItIsShown() {
        server.uniappIm.notify("3", "平台公告", "新的主播扶持计划", "/webpage/entry");

        OfficialNoticeActivity screen = openNotices();

        // getNoticeList is a static accessor taking the screen. Its first entry is the one notice
        // shown, and it must be marked as exposed.
        NoticeBaseInfo shown = (NoticeBaseInfo) BaseReverseNotifyActivity.getNoticeList(screen).get(0);
        assertTrue(shown.isExpose());
    }

    /** Opens the page under the title 宇宙官方 and waits until its one notice is laid out. */
    private OfficialNoticeActivity openNotices() {
        // The title reaches the screen as the notifyTitle extra.
        ARouter.getInstance().build("/notify/official").withString("notifyTitle", "宇宙官方").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        OfficialNoticeActivity screen = Robolectric.buildActivity(OfficialNoticeActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.rlvNoticeList);
        // Requires both one adapter item and one child view, so callers can read the row at once.
        TestEnvironment.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        return screen;
    }
}
