/*
 * Checks the user info layer against a stub backend. setUp starts the test environment, loads
 * unibase routes so ARouter can find the account info service, points the API host at the stub,
 * and runs CoreModule's init, in that order. The first test signs in with a session the stub knows
 * and reads the profile, then the account through the service's listener. The second test logs in
 * locally without a stub session and expects a failure code and a sign-out.
 */
package com.ixrovio.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.ixrovio.config.CoreModule;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.userinfo.api.UserApi;
import com.ixrovio.userinfo.bean.AccountInfo;
import com.ixrovio.userinfo.bean.AccountNobleManager;
import com.ixrovio.userinfo.bean.UserInfo;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.ixrovio.userinfo.provider.IAccountInfoService;
import com.ixrovio.userinfo.provider.UserManager;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The user info store over Universe's network layer: the API config that CoreModule installs
 * signs each request with the account's session, the account info service loads the account on
 * login for its listeners, and a session the backend no longer knows signs the user out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserInfoStoreTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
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
     * Registers the user on the stub and maps the session token "token-<uid>" to the uid there,
     * then logs the uid in locally. Without the session entry, the stub treats requests for that
     * uid as unknown, which is the second test's case.
     */
    private void signIn(String uid, String username) {
        server.unibase.signIn(uid, username);
        server.unibase.sessions.put("token-" + uid, uid);
        AccountService.getInstance().login(uid, LoginType.Login);
    }

    @Test
    public void theProfileAndTheAccountComeFromTheSignedInSession() {
        signIn("3001", "Ann");
        JsonObject account = new JsonObject();
        account.addProperty("balance", 120);
        JsonObject noble = new JsonObject();
        noble.addProperty("status", 1);
        noble.addProperty("level", 3);
        account.add("noble", noble);
        // The account has balance 120 and a nested noble object with level 3. Both numbers are
        // asserted below, through the listener and through AccountNobleManager.
        server.unibase.accounts.put("3001", account);

        List<UserInfo> users = new ArrayList<>();
        // The result is delivered asynchronously, so it is collected into a list that the wait
        // then polls.
        UserApi.INSTANCE.fetchUserInfo().subscribe(new XxqResultSubscriber<UserInfo>() {
            @Override
            public void onSuccesses(UserInfo data) {
                users.add(data);
            }
        });
        TestEnvironment.waitFor(() -> !users.isEmpty());
        assertEquals("Ann", users.get(0).getUsername());
        // The profile is saved and read back, checking that the stored copy keeps user id 3001.
        GeneralPreference.getInstance().saveUserInfo(users.get(0));
        assertEquals("3001", GeneralPreference.getInstance().getUserInfo().getUserId());

        IAccountInfoService service = ARouter.getInstance().navigation(IAccountInfoService.class);
        List<AccountInfo> updates = new ArrayList<>();
        // The test makes no account request itself. The first update must come from the service's
        // own load of the signed-in account, delivered to this listener.
        service.addListener(updates::add);
        TestEnvironment.waitFor(() -> !updates.isEmpty());
        assertEquals(120L, updates.get(0).getBalance());
        assertEquals(3, AccountNobleManager.INSTANCE.getNoble().getLevel());
        assertNotNull(service.getAccountInfo());
    }

    @Test
    public void aSessionTheBackendNoLongerKnowsSignsTheUserOut() {
        // There is no signIn here, so the stub has no session for 3002 and the profile request
        // below fails.
        AccountService.getInstance().login("3002", LoginType.Login);
        assertTrue(UserManager.isCurrentUser("3002"));

        List<String> codes = new ArrayList<>();
        UserApi.INSTANCE.fetchUserInfo().subscribe(new XxqResultSubscriber<UserInfo>() {
            @Override
            public void onFailure(String code, String message) {
                codes.add(code);
            }
        });
        TestEnvironment.waitFor(() -> !codes.isEmpty());
        // This is the failure code the stub returns for this request. After it, the account
        // service reports no login and UserManager has no uid.
        assertEquals("8060", codes.get(0));
        assertFalse(AccountService.getInstance().isLogin());
        assertNull(UserManager.getUid());
    }
}
