/*
 * Checks the browsing history screen against a stub server. It lists the profiles the stub records
 * as viewed by 8101, and confirming the long-press dialog on one row removes that uid both from
 * the stub's viewed list and from the screen. Before the test, setUp boots the environment, points
 * the API hosts at a fresh stub and logs in as 8101; tearDown stops the stub and clears the hosts.
 */
package com.bx.user.controler.history;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.core.base.SmartRecycleView;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** The browsing history: the profiles one viewed, and taking one off it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryActivityTest {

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
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aViewedProfileTakenOffTheHistoryLeavesItOnTheServer() {
        // Each pair is a uid and its nickname; the rows show these nicknames.
        for (String[] user : new String[][]{{"9001", "小红"}, {"9002", "小蓝"}}) {
            Map<String, Object> profile = new LinkedHashMap<>();
            profile.put("nickname", user[1]);
            server.bxuser.profiles.put(user[0], profile);
        }
        // A CopyOnWriteArrayList can be read by the wait below while another thread changes it,
        // without a ConcurrentModificationException. Order matters: row 0 is 9001, 小红.
        server.bxuser.viewed.put("8101", new CopyOnWriteArrayList<>(Arrays.asList("9001", "9002")));
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView rows = ((SmartRecycleView) activity.findViewById(R.id.e4)).getRecyclerView();
        TestEnvironment.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("小红", ((TextView) rows.getChildAt(0).findViewById(R.id.i6)).getText().toString());

        // Long-pressing row 0 opens an AlertDialog, and its positive button confirms the removal.
        rows.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both sides must settle: the stub's list shrinks to 9002 alone and the screen shrinks to
        // one row.
        TestEnvironment.waitFor(() -> server.bxuser.viewed.get("8101").equals(Arrays.asList("9002")) && rows.getChildCount() == 1);
    }
}
