/*
 * Sets up and tears down a logged-in IM session for Robolectric tests. start brings up a
 * StubServer and points the API hosts at it. It then clears any earlier account and IM login and
 * starts the IM module. Next it logs uid in and stores a login response whose accId and token are
 * built from uid. Finally it blocks until the local IM server reports LOGINED. stop undoes this:
 * it logs out, drains the main looper, drops the IM init listeners, stops the server and clears
 * the host.
 */
package com.bx.im;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bx.im.init.IMModuleInit;
import com.bx.repository.UserManager;
import com.bx.repository.model.newlogin.LoginResponseModel;
import com.netease.nimlib.LocalServer;
import com.netease.nimlib.sdk.StatusCode;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.lux.Lux;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The BX IM tests' session: the stand-in backend, the IM module started and user {@code uid} logged in to it. */
public final class ImTestLogin {

    private ImTestLogin() {
    }

    /**
     * Returns the running server so the caller can seed its state and later pass it to stop. For
     * uid "7301" the saved account gets accId "acc7301" and token "token7301".
     */
    public static StubServer start(String uid) throws Exception {
        Lux.init(RuntimeEnvironment.getApplication(), null);
        StubServer server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().logout();
        HermesSDK.INSTANCE.getLoginManager().logout();
        // Draining the main looper lets work posted by the two logouts run before the IM module is
        // initialised again.
        shadowOf(Looper.getMainLooper()).idle();
        new IMModuleInit().init(RuntimeEnvironment.getApplication());
        AccountService.getInstance().login(uid, LoginType.Login);
        LoginResponseModel account = new LoginResponseModel();
        account.uid = uid;
        account.accId = "acc" + uid;
        account.accessToken = "token" + uid;
        UserManager.getInstance().saveLoginResponse(account);
        UserManager.getInstance().saveAccessToken("token" + uid);
        // The caller gets the server only once the local IM server reports LOGINED, so tests start
        // from an established IM connection.
        TestEnvironment.waitFor(() -> LocalServer.INSTANCE.getStatus() == StatusCode.LOGINED);
        return server;
    }

    public static void stop(StubServer server) {
        AccountService.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        // Removes every AccountService listener whose class sits in the com.bx.im.init package, so
        // listeners registered by this start's module init do not stay on the shared
        // AccountService after the test.
        AccountService.getInstance().listeners.removeIf(listener -> listener.getClass().getName().startsWith("com.bx.im.init."));
        server.stop();
        ApiHosts.set(null);
    }
}
