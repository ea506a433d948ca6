/*
 * Checks that removing a voice on the voice editor and saving stores an empty voice on the stub
 * server and finishes with RESULT_OK. Before the test, setUp boots the environment and app
 * pre-init, points the API hosts at a fresh stub and logs in as 8101; tearDown stops the stub and
 * clears the hosts. The test seeds the stub profile itself and passes the voice URL and duration
 * as extras.
 */
package com.bx.user.controler.edituserinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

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

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** The voice editor: one's voice taken off and saved leaves an empty voice on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditUserVoiceActivityTest {

    /**
     * Fresh stub per test; the test reads its bxuser profiles map after the save.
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
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aVoiceTakenOffIsSavedEmpty() {
        Map<String, Object> profile = new LinkedHashMap<>();
        // The stored voice is a path relative to the stub; the extra below joins it to baseUrl to
        // form the URL the screen receives.
        profile.put("voice", "voice/8101.aac");
        server.bxuser.profiles.put("8101", profile);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditUserVoiceActivity.class)
                .putExtra("voiceUrl", server.baseUrl() + "voice/8101.aac").putExtra("duration", 5);
        EditUserVoiceActivity activity = Robolectric.buildActivity(EditUserVoiceActivity.class, intent).setup().get();
        // Before any click l2 shows and q2 is hidden; clicking V1 reveals q2, and clicking n0 then
        // saves.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.q2).getVisibility());

        activity.findViewById(R.id.V1).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.q2).getVisibility());
        activity.findViewById(R.id.n0).performClick();
        // Waiting for isFinishing means the save request completed before the stub's voice is read
        // as the empty string.
        TestEnvironment.waitFor(activity::isFinishing);
        assertEquals("", server.bxuser.profiles.get("8101").get("voice"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
