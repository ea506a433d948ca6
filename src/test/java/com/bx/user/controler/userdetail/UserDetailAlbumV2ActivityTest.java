/*
 * Opens another user's album through the /user/album route and checks it against a StubServer. The
 * server's two album items for 9001 give the grid four adapter items, and the header count reads
 * 1. Tapping follow must then add the "8101>9001" edge on the server. setUp starts the
 * environment, pre-init, network config and server, then logs in 8101 and sets the login response
 * uid; tearDown stops the server and clears the hosts and the uid.
 */
package com.bx.user.controler.userdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.base.SmartRecycleView;
import com.bx.repository.UserManager;
import com.bx.user.R;
import com.bx.user.controler.userdetail.activity.UserDetailAlbumV2Activity;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Another user's album, opened through its route as the gallery opens it: the server's photos in the grid, following from its bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDetailAlbumV2ActivityTest {

    /**
     * A new server for each test, stopped in tearDown.
     */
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
        // The uid is written into the login response as well; tearDown resets it to null.
        UserManager.getInstance().getLoginResponse().uid = "8101";
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
        UserManager.getInstance().getLoginResponse().uid = null;
    }

    @Test
    public void theAlbumListsTheServersPhotosAndFollowingIsKept() {
        List<Map<String, Object>> items = new ArrayList<>();
        for (String id : new String[] {"p1", "p2"}) {
            Map<String, Object> item = new LinkedHashMap<>();
            // Both photos share timelineId t1; the header count below expects 1.
            item.put("timelineId", "t1");
            item.put("itemId", id);
            item.put("itemUrl", "http://127.0.0.1:1/" + id + ".jpg");
            items.add(item);
        }
        server.bxuser.albumItems.put("9001", items);

        // The route carries uid 9001 as a string extra in the intent it starts.
        ARouter.getInstance().build("/user/album").withString("uid", "9001").navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The route must resolve to the album activity, or the test fails before building it.
        assertEquals(UserDetailAlbumV2Activity.class.getName(), started.getComponent().getClassName());
        UserDetailAlbumV2Activity page = Robolectric.buildActivity(UserDetailAlbumV2Activity.class, started).setup().get();

        RecyclerView grid = ((SmartRecycleView) page.findViewById(R.id.albumRecyclerView)).getRecyclerView();
        // The header, the two photos and the footer.
        TestEnvironment.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        // Measured 1080 wide and at most 1920 high, then laid out at its measured height, so the
        // first child, the header, is bound before it is read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        assertEquals("1", ((TextView) grid.getChildAt(0).findViewById(R.id.tvAlbumHeaderCount)).getText().toString());

        page.findViewById(R.id.btn_follow).performClick();
        // Drains the main looper so work posted by the follow click runs before the server is
        // polled.
        shadowOf(Looper.getMainLooper()).idle();
        // Passes once the server holds the edge from 8101 to 9001.
        TestEnvironment.waitFor(() -> server.state.follows.contains("8101>9001"));
    }
}
