package com.elralix.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elralix.ui.widget.VerificationCodeView;
import com.elralix.verification.ui.SMSVerifyActivity;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** The security check's steps: the SMS code step through its screen, and the checks it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerifyFlowTest {
    private final List<VerifyResult> results = new CopyOnWriteArrayList<>();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("1001", LoginType.Login);
        server.state.userMobiles.put("1001", "13800001234");
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theRouteOpensTheSmsStepAndTheRightCodePassesTheCheck() {
        Intent route = new Intent(RuntimeEnvironment.getApplication(), StartVerifyActivity.class)
                .putExtra("scene", "3").putExtra("verifyType", "101");
        StartVerifyActivity start = Robolectric.buildActivity(StartVerifyActivity.class, route).setup().get();

        SMSVerifyActivity sms = openSmsStep(start);
        assertEquals("验证码已发送至 138000****1234", ((TextView) sms.findViewById(R.id.toPhoneTv)).getText().toString());
        StubServer.VerifyStep step = server.state.verifySteps.values().iterator().next();
        typeCode(sms, step.code);

        TestEnvironment.waitFor(start::isFinishing);
        assertTrue(step.passed);
        assertTrue(sms.isFinishing());
    }

    @Test
    public void aWrongCodeFailsAndUsesUpATry() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VerifyService.INSTANCE.verify(host, 3, 101, null).subscribe(results::add);

        SMSVerifyActivity sms = openSmsStep(host);
        StubServer.VerifyStep step = server.state.verifySteps.values().iterator().next();
        typeCode(sms, step.code.equals("000000") ? "111111" : "000000");

        TestEnvironment.waitFor(() -> !results.isEmpty());
        assertFalse(results.get(0).getSuccess());
        assertFalse(step.passed);
        assertEquals(2, step.triesLeft);
    }

    @Test
    public void aStepTheServerRefusesOrAnUnknownTypeFailsAtOnce() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        server.state.userMobiles.clear();
        VerifyService.INSTANCE.verify(host, 3, 101, null).subscribe(results::add);
        TestEnvironment.waitFor(() -> !results.isEmpty());
        assertEquals("未绑定手机号", results.get(0).getAuthFailReason());
        assertEquals(null, shadowOf(host).getNextStartedActivity());

        VerifyService.INSTANCE.verify(host, 3, 42, null).subscribe(results::add);
        TestEnvironment.waitFor(() -> results.size() == 2);
        assertFalse(results.get(1).getSuccess());
        assertEquals(Integer.valueOf(-1), results.get(1).getErrorCode());
    }

    private SMSVerifyActivity openSmsStep(android.app.Activity from) {
        Intent[] next = new Intent[1];
        TestEnvironment.waitFor(() -> (next[0] = shadowOf(from).peekNextStartedActivity()) != null);
        assertEquals(SMSVerifyActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(SMSVerifyActivity.class, next[0]).setup().get();
    }

    private static void typeCode(SMSVerifyActivity sms, String code) {
        VerificationCodeView codeView = sms.findViewById(R.id.verify_sms_verification_code);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) codeView.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }
}
