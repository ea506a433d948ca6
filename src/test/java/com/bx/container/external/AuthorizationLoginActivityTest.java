/*
 * Drives the external sign-in flow against a local stub server. setUp starts the test environment
 * and the app's pre-init, points the API client at the stub, logs in uid 8101, and seeds the stub
 * with client app game1 and its redirect. The first test opens the deep link through
 * ActionViewWakeActivity and picks out the intent it started for AuthorizationLoginActivity. It
 * then builds that screen and checks both the code the stub recorded and the intent sent back to
 * the game. The second test builds the screen directly without a session and expects it to close
 * at once.
 */
package com.bx.container.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$external;
import com.bx.container.R;
import com.bx.repository.cache.sp.SPGeneralUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.storage.cache.SPCacheService;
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

import stubserver.StubServer;

/**
 * A game signs in with the BX account: its link, opened from outside (scheme wake-up), routes to
 * the authorization, which shows what the game asks to see; Authorize hands the game's result
 * screen a code the backend granted for this user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthorizationLoginActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // the app's own start (lux, the common utilities), then the tests' account over its network settings
        BXPreInitManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        // The network client is set up first, and ApiHosts.set then points API calls at the stub,
        // whose base URL is only known once the server has started.
        ApiServiceManager.getInstance().init(new TestApiConfig());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        // Uid 8101 is the account the stub grants the code for, which is why the test later
        // expects the value 8101:game1.
        AccountService.getInstance().login("8101", LoginType.Login);
        // This is the description the stub serves for clientId game1, and its two permission
        // entries are what the screen later lists.
        JsonObject game = new JsonObject();
        game.addProperty("packageName", "com.example.game");
        game.addProperty("name", "Star Game");
        game.addProperty("desc", "A game");
        JsonArray permission = new JsonArray();
        permission.add("Your nickname");
        permission.add("Your avatar");
        game.add("permission", permission);
        server.bxapp.clientApps.put("game1", game);
        server.state.openApps.put("game1", "https://game.example/back");
        // The external route group must be known to ARouter before the link is opened, so that the
        // link's /external path can be routed.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$external());
        // Both flags are set before any activity is built, so the screens under test find them
        // already set.
        SPGeneralUtil.getInstance().put("is_agreement_accept", true);
        SPCacheService.getInstance().put("bx_read_phone_state_asked", true);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void authorizeHandsTheGameAGrantedCode() {
        // The redirectUri is percent-encoded (%3A%2F%2F for ://) so it stays one query value.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("erbian://app/external/authLogin?clientId=game1&session=s1&redirectUri=https%3A%2F%2Fgame.example%2Fback"));
        // setup runs the wake activity's lifecycle, and idling the main looper then runs any
        // navigation it posted before the started intents are read.
        Robolectric.buildActivity(ActionViewWakeActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = null;
        // Drains every started intent and keeps the last one aimed at AuthorizationLoginActivity,
        // skipping intents without a component or aimed elsewhere.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(AuthorizationLoginActivity.class.getName())) {
                intent = started;
            }
        }
        assertNotNull(intent);
        // The screen is built by hand from the captured intent, because Robolectric records
        // started activities but does not launch them.
        AuthorizationLoginActivity activity = Robolectric.buildActivity(AuthorizationLoginActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.q);
        // The game's details arrive from the stub asynchronously, so the test polls until the view
        // under R.id.q shows the name Star Game.
        TestEnvironment.waitFor(() -> "Star Game".equals(name.getText().toString()));
        // The two permission entries are expected joined by a newline, in the order they were
        // added to the JSON array.
        assertEquals("Your nickname\nYour avatar", ((TextView) activity.findViewById(R.id.r)).getText().toString());

        // After this click the stub should hold exactly one code, stored as uid:clientId.
        activity.findViewById(R.id.o).performClick();
        TestEnvironment.waitFor(() -> server.state.oauthCodes.size() == 1);
        // With exactly one entry present, the first key is the granted code.
        String code = server.state.oauthCodes.keySet().iterator().next();
        assertEquals("8101:game1", server.state.oauthCodes.get(code));
        // The screen finishes once it has handed off the result, so the started intent is read
        // only after that.
        TestEnvironment.waitFor(activity::isFinishing);
        Intent result = shadowOf(activity).getNextStartedActivity();
        // The result must go to the game's own package and carry the granted code, the link's
        // session s1 and a resultCode of 13000.
        assertEquals("com.example.game", result.getComponent().getPackageName());
        assertEquals(code, result.getStringExtra("code"));
        assertEquals("s1", result.getStringExtra("session"));
        assertEquals(13000, result.getIntExtra("resultCode", 0));
    }

    @Test
    public void aLinkWithoutSessionIsRefused() {
        // Only clientId is given, with no session extra and no link data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorizationLoginActivity.class)
                .putExtra("clientId", "game1");
        AuthorizationLoginActivity activity = Robolectric.buildActivity(AuthorizationLoginActivity.class, intent).setup().get();
        // Checked right after setup with no wait, so the refusal happens during the screen's own
        // start.
        assertEquals(true, activity.isFinishing());
    }
}
