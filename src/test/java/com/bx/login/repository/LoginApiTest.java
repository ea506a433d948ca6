/*
 * Calls LoginApi directly against the stub server, with no screen, to pin down the rules of code
 * login and password login. A sent code passes checkVerifyCode once and then fails with 41202, as
 * a wrong code does, and the check's auth token logs in once, creating the account of a new
 * mobile. The second test shows password login failing with 41204 until a code checked with "1"
 * instead of "3" lets verifyPassword set the password. Each Flowable is resolved through await.
 */
package com.bx.login.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bx.login.repository.model.CheckCodeModel;
import com.bx.login.repository.model.SendCodeModel;
import com.bx.repository.model.newlogin.LoginResponseModel;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.util.base.MD5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;
import stubserver.StubServer;

/**
 * Login by mobile and verification code, as the login screens call it: the code the server sent
 * passes its check once, and the auth token of the check logs in once, making the account of a
 * new mobile, which still has its profile and voice to fill in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginApiTest {

    /**
     * A fresh stub per test, so both tests start with no accounts or codes.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theSentCodeLogsANewMobileInOnce() {
        // The number goes out with spaces yet is stored under "86 13800138000", so the spaces
        // never reach the stored key; exist false shows the mobile had no account.
        ResponseResult<SendCodeModel> sent = await(LoginApi.INSTANCE.sendVerifyCode("86", "138 0013 8000", "", "1", "3", "", "", "", false));
        assertTrue(sent.isSuccess());
        assertFalse(sent.getResult().exist);
        String code = server.bxapp.sentCodes.get("86 13800138000");

        // The wrong code is picked to differ from the real one: "111111" if the sent code happens
        // to be "000000", otherwise "000000".
        ResponseResult<CheckCodeModel> wrong = await(LoginApi.INSTANCE.checkVerifyCode("86", "13800138000", "", code.equals("000000") ? "111111" : "000000", "3"));
        // 41202 is the code for a rejected check, returned for a wrong code here and for a reused
        // one below.
        assertEquals("41202", wrong.getCode());
        ResponseResult<CheckCodeModel> checked = await(LoginApi.INSTANCE.checkVerifyCode("86", "13800138000", "", code, "3"));
        assertTrue(checked.isSuccess());
        // checkResult holds the auth token that loginByAuthToken takes.
        String authToken = checked.getResult().checkResult;
        // The correct code checked a second time fails as well, so each sent code passes only
        // once.
        assertEquals("41202", await(LoginApi.INSTANCE.checkVerifyCode("86", "13800138000", "", code, "3")).getCode());

        ResponseResult<LoginResponseModel> login = await(LoginApi.loginByAuthToken("86", "13800138000", "", authToken));
        assertTrue(login.isSuccess());
        LoginResponseModel user = login.getResult();
        assertEquals(server.bxapp.accountsByMobile.get("86 13800138000"), user.uid);
        // userInfoAbsence true and hasTimbre false describe a new account whose profile and voice
        // are not yet set.
        assertTrue(user.userInfoAbsence);
        assertFalse(user.hasTimbre);
        assertNotEquals(null, user.accessToken);
        // Reusing the auth token fails with 41202, so each token logs in only once.
        assertEquals("41202", await(LoginApi.loginByAuthToken("86", "13800138000", "", authToken)).getCode());
    }

    @Test
    public void thePasswordAResetSetLogsTheMobileIn() {
        await(LoginApi.INSTANCE.sendVerifyCode("86", "13800138001", "", "1", "3", "", "", "", false));
        String code = server.bxapp.sentCodes.get("86 13800138001");
        String authToken = await(LoginApi.INSTANCE.checkVerifyCode("86", "13800138001", "", code, "3")).getResult().checkResult;
        String uid = await(LoginApi.loginByAuthToken("86", "13800138001", "", authToken)).getResult().uid;
        // Before any password is set, password login for this mobile fails with 41204.
        assertEquals("41204", await(LoginApi.loginByPassword("86", "13800138001", "secret123")).getCode());

        // A second code, sent and checked with "1" in place of "3", yields the token
        // verifyPassword accepts below.
        await(LoginApi.INSTANCE.sendVerifyCode("86", "13800138001", "", "1", "1", "", "", "", false));
        code = server.bxapp.sentCodes.get("86 13800138001");
        authToken = await(LoginApi.INSTANCE.checkVerifyCode("86", "13800138001", "", code, "1")).getResult().checkResult;
        // verifyPassword receives the MD5 hash of the password, while loginByPassword below takes
        // it in plain text.
        assertTrue(await(LoginApi.verifyPassword("86", "13800138001", MD5Util.md5("secret123"), authToken)).isSuccess());

        ResponseResult<LoginResponseModel> login = await(LoginApi.loginByPassword("86", "13800138001", "secret123"));
        assertEquals(uid, login.getResult().uid);
        // A password one character off fails with 41204 again.
        assertEquals("41204", await(LoginApi.loginByPassword("86", "13800138001", "secret124")).getCode());
    }

    /**
     * Subscribes at once through test(), then idles the main looper so results posted there are
     * delivered and yields so other threads can run, for at most 10 seconds of wall time. Any
     * error fails assertNoErrors; a timeout with no value makes values().get(0) throw, failing the
     * test either way. Only the first emitted value is returned.
     */
    static <T> T await(Flowable<T> flowable) {
        TestSubscriber<T> subscriber = flowable.test();
        long end = System.currentTimeMillis() + 10_000;
        while (subscriber.valueCount() == 0 && subscriber.errorCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        subscriber.assertNoErrors();
        return subscriber.values().get(0);
    }
}
