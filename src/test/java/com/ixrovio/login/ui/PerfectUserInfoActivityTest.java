/*
 * Follows a new mobile from code sending, through the code screen, to the profile screen, and
 * checks what the profile save writes to the server. The code is requested through LoginApi
 * directly. The returned mobileEnc keys both the code the server sent and the account it created.
 * The code screen gets the code, closes, and the intent it started is built into the profile
 * screen after the test signs the account in itself. tearDown logs out before stopping the server,
 * so the next test starts with no signed-in account.
 */
package com.ixrovio.login.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.elralix.net.bean.ResponseResult;
import com.google.gson.JsonObject;
import com.ixrovio.config.CoreModule;
import com.ixrovio.login.R;
import com.ixrovio.login.data.api.LoginApi;
import com.ixrovio.login.data.response.SendCodeModel;
import com.ixrovio.login.ui.view.VerificationCodeView;
import com.ixrovio.login.viewmodel.common.VerifyCodeInfo;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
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
 * The profile step (route /login/perfect): a new account's code sign-in opens it, the backend's
 * suggestion fills the nickname and avatar, and the button saves the profile and signs the
 * account in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PerfectUserInfoActivityTest {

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
        UniverseRoutesFixture.load();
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
    public void aNewAccountSavesTheSuggestedProfile() {
        // test() subscribes at once. The test waits until one response arrives before it reads
        // mobileEnc from it.
        TestSubscriber<ResponseResult<SendCodeModel>> sending =
                LoginApi.INSTANCE.sendVerifyCode("86", "138 0000 3333", "1", "3", "", null, null, false, null).test();
        TestEnvironment.waitFor(() -> sending.valueCount() > 0);
        VerifyCodeInfo info = new VerifyCodeInfo();
        info.setNationCode("86");
        // The mobile is stored without the spaces used in the request.
        info.setMobile("13800003333");
        info.setMobileEnc(sending.values().get(0).getData().getMobileEnc());
        VerificationCodeActivity.Companion.launch(app, info);
        // No button is clicked: setting the server's code text in the focusable view is the only
        // input, and the screen then finishes, which the next wait relies on.
        VerificationCodeActivity codeScreen = Robolectric.buildActivity(VerificationCodeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((VerificationCodeView) codeScreen.findViewById(R.id.verificationCodeView)).getFocusableView()
                .setText(server.uniapp.sentCodes.get(info.getMobileEnc()));
        TestEnvironment.waitFor(codeScreen::isFinishing);

        Intent started = shadowOf(app).getNextStartedActivity();
        // the tests' account service reads no token that the app stores: the code's sign-in goes there
        String uid = server.uniapp.accountsByMobile.get(info.getMobileEnc());
        // The session is put under "token-" plus the uid (uid 42 gives token-42) before the
        // sign-in, so the server already holds a session for this account.
        server.unibase.sessions.put("token-" + uid, uid);
        AccountService.getInstance().login(uid, LoginType.Login);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PerfectUserInfoActivity.class.getName(), started.getComponent().getClassName());
        PerfectUserInfoActivity screen = Robolectric.buildActivity(PerfectUserInfoActivity.class, started).setup().get();
        EditText nickname = screen.findViewById(R.id.nickNameEditText);
        // The nickname is filled asynchronously from the server's suggestion. Waiting for the
        // exact text shows the suggestion arrived before the save is clicked.
        TestEnvironment.waitFor(() -> nickname.getText().toString().equals("星球少年1"));
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tvSureBtn).performClick();

        // Finishing marks the save as done. Only after it is the server's user record for the uid
        // read for the nickname and a gender of "1".
        TestEnvironment.waitFor(screen::isFinishing);
        JsonObject user = server.unibase.users.get(uid);
        assertEquals("星球少年1", user.get("username").getAsString());
        assertEquals("1", user.get("gender").getAsString());
    }
}
