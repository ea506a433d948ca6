/*
 * Feeds raw JSON notices into the custom notification manager and checks their effects on teen
 * mode and on the red dots. setUp logs in uid 2101 and saves a login response with Adult age
 * status. It then registers TeenyMsgNotifyAction and RedDotUpdateAction with the manager. notice
 * hands a body straight to handleReceiveNotification, so each test exercises dispatch by the type
 * field. tearDown saves an empty login response and logs out.
 */
package com.bx.container.teeny;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bx.basecontainer.utils.TeenyUtils;
import com.bx.container.msgnotify.reddot.RedDotUpdateAction;
import com.bx.repository.UserManager;
import com.bx.repository.model.newlogin.LoginResponseModel;
import com.bx.repository.model.userinfo.TeenyAgeState;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.hermes.sdk.adapter.notification.NotificationManager;
import com.velvatra.lib.reddot.RedDotManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app shell's IM notices, as the delayed init registers them: the server's age check of the
 * user turns teen mode on, and a badge notice updates the red dots.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TeenyMsgNotifyActionTest {

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        AccountService.getInstance().login("2101", LoginType.Login);
        LoginResponseModel account = new LoginResponseModel();
        account.uid = "2101";
        account.userAgeStatusResponse = new TeenyAgeState();
        // Adult status means teen mode starts off, which the first test asserts before it sends
        // its notice.
        account.userAgeStatusResponse.setStatus(TeenyAgeState.Adult);
        UserManager.getInstance().saveLoginResponse(account);
        HermesSDK.INSTANCE.getCustomNotificationManager().registerAction(new TeenyMsgNotifyAction());
        HermesSDK.INSTANCE.getCustomNotificationManager().registerAction(new RedDotUpdateAction());
    }

    @After
    public void tearDown() {
        // the user manager keeps its account past a test: later tests start as an adult
        UserManager.getInstance().saveLoginResponse(new LoginResponseModel());
        AccountService.getInstance().logout();
    }

    @Test
    public void aMinorNoticeTurnsTeenModeOn() {
        assertFalse(TeenyUtils.isTeenyMode());
        // The test expects a type 1127 notice with status 2 to switch teen mode on.
        notice("{\"type\":\"1127\",\"data\":{\"status\":2}}");
        // The notice's effect may land later, so the test polls rather than asserting at once.
        TestEnvironment.waitFor(TeenyUtils::isTeenyMode);
    }

    @Test
    public void aBadgeNoticeUpdatesTheRedDots() {
        // One badge entry for tag mine with isShow true, after which the red dot manager should
        // hold info for mine with its show flag set.
        notice("{\"type\":\"badge_info_message_type\",\"data\":{\"badgeInfoList\":[{\"tagId\":\"mine\",\"isShow\":true}]}}");
        TestEnvironment.waitFor(() -> RedDotManager.getInstance().getRedDotInfo("mine") != null);
        assertTrue(RedDotManager.getInstance().getRedDotInfo("mine").isShow);
    }

    /**
     * Delivers the body as a received notification through the instance that requireInstance
     * returns.
     */
    private static void notice(String body) {
        NotificationManager.Companion.requireInstance().handleReceiveNotification(body);
    }
}
