/*
 * Checks the remark screen end to end. It opens prefilled with the other user's nickname, saves
 * the typed remark to the stub server under the pair of uids, and returns it in its result intent.
 * Before the test, setUp boots the environment, points the API hosts at a fresh stub and logs in
 * as 8101; tearDown stops the stub and clears the hosts.
 */
package com.bx.user.controler.edituserinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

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

import stubserver.StubServer;

/** The remark screen: the remark given to another user is kept by the server and handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemarkActivityTest {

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
    public void aRemarkIsSavedOnTheServerAndHandedBack() {
        // toUid names the user the remark is for; nickname prefills the input under J0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemarkActivity.class)
                .putExtra("title", "remark").putExtra("toUid", "9001").putExtra("nickname", "小红");
        RemarkActivity activity = Robolectric.buildActivity(RemarkActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.J0);
        assertEquals("小红", input.getText().toString());

        input.setText("红姐");
        // h5 submits, and the wait on isFinishing lets the request complete before the stub is
        // read.
        activity.findViewById(R.id.h5).performClick();
        TestEnvironment.waitFor(activity::isFinishing);
        // aliases is keyed first by the logged-in uid 8101, then by the target uid 9001.
        assertEquals("红姐", server.bxuser.aliases.get("8101").get("9001"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The same text comes back to the caller under the remark_name extra.
        assertEquals("红姐", shadowOf(activity).getResultIntent().getStringExtra("remark_name"));
    }
}
