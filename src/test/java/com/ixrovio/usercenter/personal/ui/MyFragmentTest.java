package com.ixrovio.usercenter.personal.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.ixrovio.config.CoreModule;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.usercenter.setting.SettingActivity;
import com.ixrovio.usercenter.R;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.webcs.router.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The "my" tab: it shows the signed-in user's profile as the backend answers it (its name and id), with the follow,
 * fans and visitor counts and the fans new since they were last seen; its rows (fans group, anchor
 * center, customer service) and the settings' (youth mode, about us) open their pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        UnibaseRoutesFixture.load();
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        CoreModule.initModule();
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theMyTabShowsTheSignedInUsersProfile() {
        server.unibase.signIn("3001", "Ann");
        server.unibase.sessions.put("token-3001", "3001");
        JsonObject relations = new JsonObject();
        relations.addProperty("followCount", 3);
        relations.addProperty("fansCount", 12);
        relations.addProperty("fansIncrement", 2);
        server.unibase.users.get("3001").add("userRelationStatistics", relations);
        AccountService.getInstance().login("3001", LoginType.Login);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment fragment = new MyFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View page = fragment.requireView();

        TextView name = page.findViewById(R.id.tvMineName);
        TestEnvironment.waitFor(() -> "Ann".contentEquals(name.getText()));
        assertEquals(View.GONE, page.findViewById(R.id.tvLoginGoto).getVisibility());
        assertEquals("ID：3001", ((TextView) page.findViewById(R.id.ivMineId)).getText().toString());
        View fans = page.findViewById(R.id.visitorFans);
        assertEquals("12", ((TextView) fans.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("+2", ((TextView) fans.findViewById(R.id.tvHintCount)).getText().toString());
        assertEquals("3", ((TextView) page.findViewById(R.id.visitorFollow).findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void theRowsOpenTheirPages() throws Exception {
        UniverseRoutesFixture.load();
        // the config service takes its delegate once a process, as the app's start makes it: made again over
        // the Universe routes (an earlier test of the shared run may have made it without them)
        java.lang.reflect.Field config = com.velvatra.configservice.ConfigService.class.getDeclaredField("instance");
        config.setAccessible(true);
        config.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        server.unibase.signIn("3001", "Ann");
        server.unibase.sessions.put("token-3001", "3001");
        AccountService.getInstance().login("3001", LoginType.Login);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment fragment = new MyFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View page = fragment.requireView();

        assertEquals("https://h5.app.example/fansgroup/mine", opened(app, page.findViewById(R.id.mivFansGroup)).getStringExtra("url"));
        assertEquals("https://h5.app.example/anchor/center", opened(app, page.findViewById(R.id.mivAnchor)).getStringExtra("url"));
        assertEquals(ChatActivity.class.getName(), opened(app, page.findViewById(R.id.mivCustomerService)).getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(SettingActivity.class, opened(app, page.findViewById(R.id.mivSetting))).setup().get();
        assertEquals("https://h5.app.example/teenager/login", opened(app, settings.findViewById(R.id.spYouthModel)).getStringExtra("url"));
        assertEquals("https://h5.app.example/about/us", opened(app, settings.findViewById(R.id.slAboutUs)).getStringExtra("url"));
        // the settings' rows turn ButterKnife's clicks off until a post on the main thread: run it before the looper is reset
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The screen a tap on the row starts, once the row has what it opens. */
    private static Intent opened(Application app, View row) {
        Intent[] started = new Intent[1];
        TestEnvironment.waitFor(() -> {
            if (started[0] == null) {
                row.performClick();
                started[0] = shadowOf(app).getNextStartedActivity();
            }
            return started[0] != null;
        });
        return started[0];
    }
}
