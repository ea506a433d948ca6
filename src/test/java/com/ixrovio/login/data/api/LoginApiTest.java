/*
 * Walks the mobile sign-in through LoginApi against a stub backend: send a code, reject a wrong
 * one, accept the right one, sign in with the check's proof, then update the new account's
 * profile. setUp fixes the Android id, loads the routes fixture, starts the stub server and points
 * ApiHosts at it before CoreModule.initModule. tearDown logs the account out and stops the server.
 * await turns each call's Flowable into one ResponseResult. The test reads the stub's own tables
 * (sentCodes, accountsByMobile, sessions, users, newAccounts) to learn the code and to check what
 * the backend stored.
 */
package com.ixrovio.login.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.elralix.net.bean.ResponseResult;
import com.ixrovio.config.CoreModule;
import com.ixrovio.login.data.response.CodeSmsInfo;
import com.ixrovio.login.data.response.LoginResponseModel;
import com.ixrovio.login.data.response.SendCodeModel;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.util.base.AppUtil;

import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Sign-in by mobile and verification code, as the login screens drive LoginApi: the code sent to
 * the mobile is checked, the check's proof signs in (a new mobile gets a new account that still
 * lacks its profile), and the new account's profile is filled in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginApiTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        // the device's Android id, which the sign-in requests carry
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // AppUtil's cached id fields get the same value and are flagged as loaded, so the cache
        // and the setting agree.
        AppUtil.sCachedAndroidId = "9774d56d682e549c";
        AppUtil.sAndroidIdLoaded = true;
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

    /**
     * Subscribes with a TestSubscriber and polls until a value or an error arrives, then returns
     * the first value. If only an error came, values() is empty and get(0) throws
     * IndexOutOfBoundsException, which fails the test.
     */
    private static <T> ResponseResult<T> await(Flowable<ResponseResult<T>> flowable) {
        TestSubscriber<ResponseResult<T>> subscriber = flowable.test();
        TestEnvironment.waitFor(() -> subscriber.valueCount() > 0 || subscriber.errorCount() > 0);
        return subscriber.values().get(0);
    }

    @Test
    public void aMobileSignsInWithItsCodeAndANewAccountFillsInItsProfile() {
        // The mobile is sent with its spaces, while the checks that follow pass it as plain
        // digits.
        SendCodeModel sent = await(LoginApi.INSTANCE.sendVerifyCode("86", "138 0000 1111", "1", "1", "", null, null, false, null))
                .getData();
        // false here: the mobile has no account yet.
        assertFalse(sent.getExist());
        String mobile = sent.getMobileEnc();
        // The stub keeps each sent code under the encoded mobile the send call returned, so the
        // test reads the real code from there.
        String code = server.uniapp.sentCodes.get(mobile);

        // Picks a code sure to differ: if the real code is 0000 the wrong one is 1111, otherwise
        // it is 0000.
        String wrong = "0000".equals(code) ? "1111" : "0000";
        // A wrong code gets the response code 41202.
        assertEquals("41202", await(LoginApi.INSTANCE.checkVerifyCode("86", "13800001111", wrong, "1", mobile)).getCode());
        CodeSmsInfo checked = await(LoginApi.INSTANCE.checkVerifyCode("86", "13800001111", code, "1", mobile)).getData();
        LoginResponseModel login =
                await(LoginApi.INSTANCE.loginByAuthToken("86", checked.getMobileEnc(), checked.getCheckResult())).getData();
        // The sign-in used the encoded mobile and the check result from the successful check, and
        // it must yield an access token.
        assertNotNull(login.getAccessToken());
        // The new account signs in but is flagged as lacking its profile.
        assertTrue(login.getUserInfoAbsence());

        // Finds the uid the stub created for this mobile. token-<uid> is registered as its
        // session, the same pairing the other tests set up, before AccountService signs that uid
        // in for the profile update.
        String uid = server.uniapp.accountsByMobile.get(mobile);
        server.unibase.sessions.put("token-" + uid, uid);
        AccountService.getInstance().login(uid, LoginType.Login);
        assertFalse(await(LoginApi.INSTANCE.updateUserInfo("", "Ann", "2000-01-01", "2")).getData().getUserInfoAbsence());
        // The stub's stored user now has the name sent, and the uid has left its set of new
        // accounts.
        assertEquals("Ann", server.unibase.users.get(uid).get("username").getAsString());
        assertFalse(server.uniapp.newAccounts.contains(uid));
    }
}
