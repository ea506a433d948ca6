/*
 * Obtains the account service by navigating the /universe/account route once the route table is
 * loaded, and calls it directly rather than through AccountService. The login test saves auth info
 * to GeneralPreference before login and refresh, then expects that token from getToken. The second
 * test registers a running audio session and checks that the service hands it a CLOSE action
 * result when the login screen is requested. tearDown logs out and removes the session, so shared
 * singletons start clean for the next test.
 */
package com.ixrovio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.userinfo.bean.AuthInfo;
import com.ixrovio.userinfo.bean.UserInfo;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.android.audioservice.ActionType;
import com.velvatra.android.audioservice.AudioSessionManager;
import com.velvatra.android.audioservice.IAudioSessionActionResult;
import com.velvatra.android.audioservice.IAudioSessionV2;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Universe account service (the app's IAccountService provider): a login keeps the user and
 * its token, a logout forgets them; opening the login screen first closes the running session's
 * float window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UniverseAccountServiceTest {

    private IAccountService service;
    /**
     * The same instance is passed to addSession and to removeSession in tearDown.
     */
    private final RoomSession room = new RoomSession();

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        UniverseRoutesFixture.load();
        // UniverseRoutesFixture.load runs first so the route is registered; the cast then requires
        // whatever it resolves to to implement IAccountService.
        service = (IAccountService) ARouter.getInstance().build("/universe/account").navigation();
    }

    @After
    public void tearDown() {
        service.logout();
        AudioSessionManager.getInstance().removeSession(room);
    }

    @Test
    public void aLoginKeepsTheUserAndALogoutForgetsIt() {
        UserInfo user = new UserInfo();
        user.setUid("4101");
        // Saved before login with uid 4101, matching the user, because getToken is checked against
        // this token after refresh.
        GeneralPreference.getInstance().saveAuthInfo(new AuthInfo("token-4101", null, "4101"));
        service.login(user, LoginType.Login);
        service.refresh();

        assertTrue(service.isLogin());
        assertEquals("4101", service.getUid());
        assertEquals("token-4101", service.getToken());

        service.logout();
        assertFalse(service.isLogin());
        // After logout the uid reads as an empty string, not null.
        assertEquals("", service.getUid());
    }

    @Test
    public void theLoginScreenClosesTheRoomsFloatWindowFirst() {
        AudioSessionManager.getInstance().addSession(room);

        // The no-argument login opens the login screen; the room is registered beforehand so the
        // service finds it running.
        service.login();

        // The service passes its action result to the session through setResultListener, which
        // RoomSession keeps as asked. Its action type and session id show which session was told
        // to close.
        assertNotNull(room.asked);
        assertEquals(ActionType.CLOSE, room.asked.getActionType());
        assertEquals("room-1", room.asked.getSessionId());
    }

    /** A running live room whose float window shows. */
    private static class RoomSession implements IAudioSessionV2 {
        /**
         * The last action result the service handed over; null until setResultListener is called.
         */
        IAudioSessionActionResult asked;

        @Override
        public void setResultListener(IAudioSessionActionResult resultListener) {
            asked = resultListener;
        }

        @Override
        public String getSessionId() {
            return "room-1";
        }

        @Override
        public String getSessionType() {
            return "xxq_stream";
        }

        @Override
        public boolean isRunning() {
            // Reports running, the state in which the close request is expected.
            return true;
        }
    }
}
