/*
 * Opens MainActivity with uid 8101 logged in and checks that the second tab shows that user's
 * profile and works from the stub server. setUp registers the home route group, runs pre-init,
 * points the API client at the stub, and sets the uid in both the account service and
 * UserManager's login response. The controller is kept in a field because tearDown destroys the
 * activity through it. The null check there covers a test that failed before building it.
 */
package com.bx.container.main;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$home;
import com.bx.repository.UserManager;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The main screen's second tab: the user's own home page, reached through the user route group. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainUserTabTest {

    private StubServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$home());
        // the app's own start (lux, the common utilities), then the tests' account over its network settings
        BXPreInitManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        ApiServiceManager.getInstance().init(new TestApiConfig());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("8101", LoginType.Login);
        // The shared login response gets the same uid the account service logged in with, and the
        // page seeded below is for that same uid.
        UserManager.getInstance().getLoginResponse().uid = "8101";
    }

    @After
    public void tearDown() {
        // the main screen's fragments leave the event bus, as when the app closes it
        if (controller != null) {
            controller.destroy();
        }
        server.stop();
        ApiHosts.set(null);
        // The login response is a singleton, so its uid is cleared instead of being left for later
        // tests.
        UserManager.getInstance().getLoginResponse().uid = null;
    }

    @Test
    public void theSecondTabShowsOnesOwnHomePageAndWorks() {
        // The stub serves this as uid 8101's profile, and only the nickname is set.
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("nickname", "阿青");
        server.bxuser.profiles.put("8101", profile);
        // One audio work owned by 8101 is wrapped in an ArrayList, because Arrays.asList alone is
        // fixed-size.
        Map<String, Object> work = new LinkedHashMap<>();
        work.put("contentId", "c1");
        work.put("uid", "8101");
        work.put("name", "晚安曲");
        server.bxuser.audios.put("8101", new ArrayList<>(Arrays.asList(work)));

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Idling the main looper after this click runs what the click posted before polling
        // starts.
        main.findViewById(com.belvilio.gudu.R.id.j).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The profile loads asynchronously, so the test polls. isShown also requires every
        // ancestor to be visible, so a nickname sitting in a hidden tab does not pass.
        TestEnvironment.waitFor(() -> {
            TextView name = main.findViewById(R.id.tvUserNickname);
            return name != null && name.isShown() && "阿青".equals(name.getText().toString());
        });
        // Checked only after the nickname has arrived, when the edit-profile view is expected to
        // be visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvEditProfile).getVisibility());
        // Waits until the RecyclerView under R.id.y3 has an adapter holding exactly one item, the
        // single work seeded above.
        TestEnvironment.waitFor(() -> {
            RecyclerView works = main.findViewById(R.id.y3);
            return works != null && works.getAdapter() != null && works.getAdapter().getItemCount() == 1;
        });
    }
}
