/*
 * Tests actions on the first row of a user's works list on ErbUserHomePageActivity: liking and
 * taking the like back, deleting one's own work, and reporting. open goes through the
 * /user/userHomePage route and waits until the list shows a row. work, praiseCount and tapOnPanel
 * all read that first row, so each test relies on the work in question being first. The server's
 * praisers, praisedAudios and audios maps are read back to check what the page's requests changed.
 * The routes fixture is loaded after login and unloaded before the server stops.
 */
package com.bx.user.erb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.container.application.init.BXPreInitManager;
import com.bx.container.route.BxRoutesFixture;
import com.bx.h5.BxH5Activity;
import com.bx.repository.UserManager;
import com.bx.user.R;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.TestApiConfig;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.share.share.SharePanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** A work on a user's page: liked and the like taken back, deleted by its owner. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErbUserWorksTest {

    /**
     * A new server is made for each test, so likes and deletions stay within one test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        BXPreInitManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        ApiServiceManager.getInstance().init(new TestApiConfig());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("8101", LoginType.Login);
        UserManager.getInstance().getLoginResponse().uid = "8101";
        BxRoutesFixture.load();
    }

    @After
    public void tearDown() throws Exception {
        BxRoutesFixture.unload();
        server.stop();
        ApiHosts.set(null);
        UserManager.getInstance().getLoginResponse().uid = null;
    }

    /** The page of a user through its route, once its works list shows the first work. */
    private static ErbUserHomePageActivity open(String uid) {
        ARouter.getInstance().build("/user/userHomePage").withString("uid", uid).navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ErbUserHomePageActivity page = Robolectric.buildActivity(ErbUserHomePageActivity.class, started).setup().get();
        // open returns only once a row exists, so the helpers below can read row 0 without a null
        // check.
        TestEnvironment.waitFor(() -> work(page) != null);
        return page;
    }

    /**
     * Returns null while the list is absent or empty. open waits on this to be non-null, and the
     * delete test waits on it to be null.
     */
    private static View work(FragmentActivity page) {
        RecyclerView works = page.findViewById(R.id.y3);
        return works == null || works.getChildCount() == 0 ? null : works.getChildAt(0);
    }

    private static String praiseCount(FragmentActivity page) {
        return ((TextView) work(page).findViewById(R.id.tvPraiseCount)).getText().toString();
    }

    /** Taps the row of the given text on the panel that the work's button (more or share) opens. */
    private static void tapOnPanel(FragmentActivity page, int button, String row) {
        // The panel is added when the button is clicked. idle runs the transaction before the
        // activity's fragments are searched.
        work(page).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof SharePanel) {
                RecyclerView rows = f.requireView().findViewById(com.velvatra.share.R.id.list_config);
                // Only rows that are laid out are scanned, because getChildAt reads the
                // RecyclerView's current children.
                for (int i = 0; i < rows.getChildCount(); i++) {
                    TextView name = rows.getChildAt(i).findViewById(com.velvatra.share.R.id.tv_name);
                    if (row.equals(name.getText().toString())) {
                        rows.getChildAt(i).performClick();
                        return;
                    }
                }
            }
        }
        // Also thrown when no SharePanel appeared at all.
        throw new AssertionError("no " + row + " on the panel");
    }

    @Test
    public void aLikeIsKeptForTheViewerAndTakenBack() {
        // No work is seeded for 20003. The first row is the work whose content id, voice-20003,
        // shows up in the praise maps below.
        FragmentActivity page = open("20003");
        // Before any like, the count shows the 喜欢 label instead of a number; one like turns it
        // into 1.
        assertEquals("喜欢", praiseCount(page));
        work(page).findViewById(R.id.ivPraise).performClick();
        TestEnvironment.waitFor(() -> "1".equals(praiseCount(page)));
        // The like is recorded in two places: 8101 among the work's praisers, and the work as the
        // first entry of 8101's praised audios.
        assertTrue(server.bxuser.praisers.get("voice-20003").contains("8101"));
        assertEquals("voice-20003", server.bxuser.praisedAudios.get("8101").get(0).get("contentId"));

        // A fresh page must read the count 1 back from the server. Its tap then removes the like
        // from both maps.
        FragmentActivity reopened = open("20003");
        assertEquals("1", praiseCount(reopened));
        work(reopened).findViewById(R.id.ivPraise).performClick();
        TestEnvironment.waitFor(() -> "喜欢".equals(praiseCount(reopened)));
        assertTrue(server.bxuser.praisers.get("voice-20003").isEmpty());
        assertTrue(server.bxuser.praisedAudios.get("8101").isEmpty());
    }

    @Test
    public void deletingOnesOwnWorkTakesItOffEveryList() {
        Map<String, Object> own = new LinkedHashMap<>();
        own.put("contentId", "c1");
        own.put("uid", "8101");
        own.put("name", "晚安曲");
        // Both lists are CopyOnWriteArrayList, which can be changed while other threads iterate
        // them. The same work map goes into the owner's audios and into 20001's praised list, so
        // deleting it must empty both.
        server.bxuser.audios.put("8101", new CopyOnWriteArrayList<>(List.of(own)));
        server.bxuser.praisedAudios.put("20001", new CopyOnWriteArrayList<>(List.of(own)));
        FragmentActivity page = open("8101");
        // The delete row sits on the panel of the more button of one's own work.
        tapOnPanel(page, R.id.ivMore, "删除");
        // The row disappears once the page has removed the work, and both server lists are then
        // checked.
        TestEnvironment.waitFor(() -> work(page) == null);
        assertTrue(server.bxuser.audios.get("8101").isEmpty());
        assertTrue(server.bxuser.praisedAudios.get("20001").isEmpty());
    }

    @Test
    public void reportOpensTheWorksReportPage() {
        FragmentActivity page = open("20003");
        // On another user's work, the report row sits on the share button's panel.
        tapOnPanel(page, R.id.ivShare, "举报");
        Application app = RuntimeEnvironment.getApplication();
        // The report page is started through the application, so its Intent is polled there and
        // then taken.
        TestEnvironment.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(BxH5Activity.class.getName(), report.getComponent().getClassName());
        // The ARouter RAW_URI extra carries a url query parameter naming source voice, the work's
        // bizId and its owner as targetId.
        assertEquals("https://h5.webhost.example/erbian/report-center/index?source=voice&bizId=voice-20003&targetId=20003",
                Uri.parse(report.getStringExtra(ARouter.RAW_URI)).getQueryParameter("url"));
    }
}
