/*
 * Tests that AccountService changes its state at once on login and logout, but tells registered
 * listeners only when the main looper runs. The listener records each callback as a string in
 * events, so each test compares the exact list and order. setUp logs out and idles the main looper
 * so that a login left by another test, and its pending callbacks, do not leak into this one.
 */
package com.velvatra.accountservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The account state: login and logout reach the app's account and then every listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountServiceTest {

    private final List<String> events = new ArrayList<>();

    private final AccountListener listener = new AccountListener() {
        @Override
        public void onLogin(IAccountService sender, LoginType type) {
            events.add("login:" + type + ":" + sender.getUid());
        }

        @Override
        public void onLogout(IAccountService sender) {
            events.add("logout:" + sender.isLogin());
        }

        @Override
        public void onUpdated(IAccountService sender) {
            events.add("updated");
        }
    };

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        AccountService.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginAndLogoutChangeTheAccountAndTellListenersOnTheMainThread() {
        AccountService account = AccountService.getInstance();
        account.addListener(listener);
        account.login("1001", LoginType.Register);

        assertTrue(account.isLogin());
        assertEquals("1001", account.getUid());
        assertEquals("token-1001", account.getToken());
        // The state has changed already, but no listener has been told yet, because the calls wait
        // on the main looper.
        assertTrue(events.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        // Idling delivers the login callback, with the type and the uid read from the sender.
        assertEquals(List.of("login:Register:1001"), events);

        account.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(account.isLogin());
        // logout:false shows that the sender already reads as logged out when onLogout runs.
        assertEquals(List.of("login:Register:1001", "logout:false"), events);
        // The instance is shared across tests, so the listener is removed to keep it from
        // recording their events.
        account.removeListener(listener);
    }

    @Test
    public void aListenerIsToldOnceAndNotAfterItIsRemoved() {
        AccountService account = AccountService.getInstance();
        account.addListener(listener);
        // Adding the same listener twice must still give one call per event, as the single updated
        // entry checks.
        account.addListener(listener);
        account.updateUser(null);
        // The update was posted while the listener was registered, so it still arrives after
        // removal; the login comes after removal and reaches it not at all.
        account.removeListener(listener);
        account.login("7", LoginType.Login);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("updated"), events);
        assertTrue(account.isLogin());
    }
}
