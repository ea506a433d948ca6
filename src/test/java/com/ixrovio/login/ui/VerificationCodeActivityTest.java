/*
 * Checks that typing the code the server sent signs a new mobile in and keeps its session. The
 * code request goes through LoginApi, and its mobileEnc looks up the sent code and, after the
 * screen closes, the account's uid. The token kept in GeneralPreference must map to that uid in
 * the server's sessions, and the uid must be among the server's new accounts. setUp loads only the
 * Unibase routes and fixes the Android ID. tearDown stops the server and clears the API host.
 */
package com.ixrovio.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.elralix.net.bean.ResponseResult;
import com.ixrovio.config.CoreModule;
import com.ixrovio.login.R;
import com.ixrovio.login.data.api.LoginApi;
import com.ixrovio.login.data.response.SendCodeModel;
import com.ixrovio.login.ui.view.VerificationCodeView;
import com.ixrovio.login.viewmodel.common.VerifyCodeInfo;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.util.base.AppUtil;

import io.reactivex.subscribers.TestSubscriber;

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
 * The code screen of the sign-in by mobile: the code sent to the mobile, typed in, signs the mobile
 * in; the session the backend opened for its new account is kept and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerificationCodeActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        AppUtil.sCachedAndroidId = "9774d56d682e549c";
        AppUtil.sAndroidIdLoaded = true;
        UnibaseRoutesFixture.load();
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        CoreModule.initModule();
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theCodeSentToAMobileSignsItIn() {
        TestSubscriber<ResponseResult<SendCodeModel>> sending =
                LoginApi.INSTANCE.sendVerifyCode("86", "138 0000 1111", "1", "3", "", null, null, false, null).test();
        TestEnvironment.waitFor(() -> sending.valueCount() > 0);
        VerifyCodeInfo info = new VerifyCodeInfo();
        info.setNationCode("86");
        info.setMobile("13800001111");
        info.setMobileEnc(sending.values().get(0).getData().getMobileEnc());
        // The code is read before the screen opens; the server holds it keyed by mobileEnc.
        String code = server.uniapp.sentCodes.get(info.getMobileEnc());

        VerificationCodeActivity.Companion.launch(app, info);
        Intent started = shadowOf(app).getNextStartedActivity();
        VerificationCodeActivity screen = Robolectric.buildActivity(VerificationCodeActivity.class, started).setup().get();
        VerificationCodeView input = screen.findViewById(R.id.verificationCodeView);
        // Setting the whole code is the only input. The screen then carries on and finishes
        // without further input, which the wait below relies on.
        input.getFocusableView().setText(code);

        TestEnvironment.waitFor(screen::isFinishing);
        String uid = server.uniapp.accountsByMobile.get(info.getMobileEnc());
        // The token read from GeneralPreference must be one the server opened a session for, and
        // that session's uid must be the mobile's account.
        assertEquals(uid, server.unibase.sessions.get(GeneralPreference.getInstance().getAuthInfo().getToken()));
        assertTrue(server.uniapp.newAccounts.contains(uid));
    }
}
