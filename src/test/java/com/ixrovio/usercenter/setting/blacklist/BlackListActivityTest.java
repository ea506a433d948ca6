/*
 * Seeds a stub backend's blacklist for 3201 with 3202, opens the black list screen directly, and
 * removes the entry through the action sheet its row opens. setUp brings up the environment,
 * common module and both route fixtures, then starts the stub and sets its URL as the API host
 * before CoreModule.initModule, registers both users, maps the token to 3201 and logs in. Removal
 * is checked both on the server's list and in the screen, where the list's only child becomes the
 * empty view.
 */
package com.ixrovio.usercenter.setting.blacklist;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.config.CoreModule;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.usercenter.R;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.commonlib.utils.CommonModule;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.widget.dialog.LuxActionSheet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * The black list screen: the account's blocked users from the backend, and one removed from the
 * list through its row's sheet, which leaves the list's empty view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlackListActivityTest {

    /**
     * Stub backend whose black list map is read and changed by the screen's requests.
     */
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
        server.unibase.signIn("3201", "Ann");
        server.unibase.signIn("3202", "Bob");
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
    public void aBlockedUserIsShownAndRemoved() {
        // List.of is immutable, so it is wrapped in a copy-on-write list the server can remove the
        // entry from.
        server.uniapp.blackLists.put("3201", new CopyOnWriteArrayList<>(List.of("3202")));
        BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rlvBlackList);
        // Waits for both the item count and a laid-out child, since the data and the row's view
        // can arrive at different times.
        TestEnvironment.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.tvUsername)).getText().toString());

        list.getChildAt(0).performClick();
        // Idles so the sheet fragment is committed before the search; if none is found, sheet
        // stays null and getView throws.
        ShadowLooper.idleMainLooper();
        LuxActionSheet sheet = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LuxActionSheet) {
                sheet = (LuxActionSheet) fragment;
            }
        }
        RecyclerView items = sheet.getView().findViewById(com.velvatra.lux.R.id.lux_action_sheet_list);
        // Measured and laid out by hand at 1000 by 1000 so the first view holder exists; without
        // layout the lookup returns null.
        items.measure(0, 0);
        items.layout(0, 0, 1000, 1000);
        // Position 0 is the sheet's first action, which removes the user here.
        items.findViewHolderForAdapterPosition(0).itemView.performClick();

        TestEnvironment.waitFor(() -> server.uniapp.blackLists.get("3201").isEmpty());
        // The empty view is found inside the list, so it is shown as a row: the one child counted
        // below is that view, not Bob's row.
        TestEnvironment.waitFor(() -> list.findViewById(R.id.tvBlackListEmpty) != null);
        assertEquals(1, list.getChildCount());
    }
}
