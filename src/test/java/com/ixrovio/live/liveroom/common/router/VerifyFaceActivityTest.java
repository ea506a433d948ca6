/*
 * Starts a test environment backed by a local StubServer with a signed-in user. It then dispatches
 * a limit-consumption button whose action is FACE_RECOGNITION and follows the chain it starts: the
 * started intent must target VerifyFaceActivity, which in turn starts SMSVerifyActivity. The test
 * types the code the stub issued for the pending verify step into the code view, one character per
 * field. It waits for VerifyFaceActivity to finish, then checks that the step is marked passed and
 * checks the latest toast text. In setUp, ApiHosts is pointed at the stub server before the
 * account logs in.
 */
package com.ixrovio.live.liveroom.common.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elralix.ui.widget.VerificationCodeView;
import com.elralix.verification.R;
import com.elralix.verification.ui.SMSVerifyActivity;
import com.ixrovio.network.ButtonInfo;
import com.ixrovio.network.LimitConsumptionManagerKt;
import com.ixrovio.router.UniverseRoutesFixture;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The check a limited purchase asks for: its "FACE_RECOGNITION" button opens /live/verify, which
 * runs the check's step (here the SMS code) and closes with the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerifyFaceActivityTest {
    /**
     * The server is started fresh in setUp and stopped in tearDown, so each test sees only the
     * state it seeds.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        UniverseRoutesFixture.load();
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        // a user the backend knows: the app's other screens ask for their own data on this login
        server.unibase.signIn("1001", "Ann");
        server.unibase.sessions.put("token-1001", "1001");
        AccountService.getInstance().login("1001", LoginType.Login);
        server.state.userMobiles.put("1001", "13800001234");
    }

    @After
    public void tearDown() {
        server.stop();
        // The host setting is global, so it is cleared along with stopping the server.
        ApiHosts.set(null);
    }

    @Test
    public void theLimitButtonOpensTheCheckAndTheRightCodePassesIt() {
        LimitConsumptionManagerKt.dispatchButtonClick(new ButtonInfo("MAIN", "去验证", "", "FACE_RECOGNITION"),
                null, 3, 101, 1, null);
        // The dispatch starts an activity instead of returning one, so the intent is read back
        // from the application's shadow.
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VerifyFaceActivity.class.getName(), route.getComponent().getClassName());
        // Robolectric does not launch a started intent by itself, so the routed intent is passed
        // to buildActivity by hand; the same is done for the SMS screen.
        VerifyFaceActivity verify = Robolectric.buildActivity(VerifyFaceActivity.class, route).setup().get();

        Intent[] next = new Intent[1];
        // The SMS screen is not started by the time setup returns, so the test polls until an
        // intent appears; the one-element array lets the lambda hand that intent out.
        TestEnvironment.waitFor(() -> (next[0] = shadowOf(verify).peekNextStartedActivity()) != null);
        assertEquals(SMSVerifyActivity.class.getName(), next[0].getComponent().getClassName());
        SMSVerifyActivity sms = Robolectric.buildActivity(SMSVerifyActivity.class, next[0]).setup().get();
        // Takes the first stored verify step, which is only correct if the flow created exactly
        // one.
        StubServer.VerifyStep step = server.state.verifySteps.values().iterator().next();
        VerificationCodeView codeView = sms.findViewById(R.id.verify_sms_verification_code);
        // Each child EditText of the code view gets one character, so the code must be no longer
        // than the view's child count.
        for (int i = 0; i < step.code.length(); i++) {
            ((EditText) codeView.getChildAt(i)).setText(step.code.substring(i, i + 1));
        }

        // The first activity finishing is the signal that the result came back; the passed flag
        // and the toast are checked only after it.
        TestEnvironment.waitFor(verify::isFinishing);
        assertTrue(step.passed);
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
    }
}
