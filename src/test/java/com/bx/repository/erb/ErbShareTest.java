/*
 * Opens the voice feed's more panel through ErbShare.Builder on a bare FragmentActivity and reads
 * its rows from the SharePanel fragment's list_config RecyclerView. Whether the content is the
 * viewer's own is decided by comparing the builder's uid with the signed-in uid, which setUp
 * forces to 4001. For someone else's content, a tapped follow row calls the stub server and then
 * the success callback.
 */
package com.bx.repository.erb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.repository.UserManager;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;
import com.velvatra.share.R;
import com.velvatra.share.share.SharePanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import kotlin.Unit;
import stubserver.StubServer;

/** The voice feed's "more" panel: its rows by whose content it is, and a follow tapped there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErbShareTest {

    private StubServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.setApplication(app);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("4001", LoginType.Login);
        // The panel compares against this uid, so it must equal the 4001 signed in above for the
        // own-content case to hold.
        UserManager.getInstance().getLoginResponse().uid = "4001";
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void followingFromTheMorePanel() {
        // A one-element array serves as a flag that the lambda can set and the wait can read.
        boolean[] followed = {false};
        new ErbShare.Builder(activity).setUid("4002").setContentId("c1").enableFollow().setFollowed(false)
                .setFollowSource(2302).setOnFollowSuccess(() -> {
                    followed[0] = true;
                    return Unit.INSTANCE;
                }).enableReport().enableDelete().show();

        RecyclerView rows = rows();
        // Follow, report and delete are all enabled, yet only two rows show for another user's
        // content, with the follow row first.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("关注", label(rows, 0));
        rows.getLayoutManager().findViewByPosition(0).performClick();
        // The follow request is asynchronous; the callback firing signals that it finished, after
        // which the stub has recorded 4001>4002.
        TestEnvironment.waitFor(() -> followed[0]);
        assertEquals(Collections.singletonList("4001>4002"), server.state.follows);
    }

    @Test
    public void onesOwnContentOffersOnlyDelete() {
        new ErbShare.Builder(activity).setUid("4001").setContentId("c1").enableFollow().setFollowed(false)
                .enableReport().enableDelete().show();
        RecyclerView rows = rows();
        // For one's own content, follow and report drop out even though they are enabled, leaving
        // the delete row alone.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("删除", label(rows, 0));
    }

    private static String label(RecyclerView rows, int position) {
        // findViewByPosition only returns rows that have been laid out, so rows() must have idled
        // the looper first.
        return ((TextView) rows.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_name)).getText().toString();
    }

    /** The shown panel's own rows (the share platforms are another list). */
    private RecyclerView rows() {
        // Idling the main looper lets the panel's fragment transaction and layout run before the
        // fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SharePanel) {
                return f.requireView().findViewById(R.id.list_config);
            }
        }
        throw new AssertionError("no panel");
    }
}
