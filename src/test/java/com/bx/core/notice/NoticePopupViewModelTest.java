/*
 * Runs the notice popup view model against a stub server whose state holds one popup for the IM
 * notice type, with user 3001 logged in. With system notifications disabled, loading fetches the
 * popup and publishes it with isShow 1. Confirming it with its confirmKey records "3001:notice-im"
 * on the server and republishes it with isShow 0. With notifications left on, no request is made
 * and the live data stays null. The local waitFor polls because the request completes off the main
 * thread.
 */
package com.bx.core.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.bx.core.repository.model.NoticePopupMo;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Notice popup: with notifications off the scene's popup is loaded; a confirmed popup is kept hidden. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticePopupViewModelTest {

    private StubServer server;
    private NoticePopupViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        // The stub server pairs this user id with the confirmKey when it records a confirmation,
        // as the "3001:notice-im" check shows.
        AccountService.getInstance().login("3001", LoginType.Login);
        Map<String, Object> popup = new HashMap<>();
        popup.put("title", "打开通知");
        popup.put("confirmKey", "notice-im");
        // The popup is set up before the view model exists, so the first load already finds it.
        server.state.noticePopups.put(NoticeType.PUSH_NOTICE_IM, popup);
        viewModel = new NoticePopupViewModel(app);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void withNotificationsOffTheScenePopupLoadsAndConfirmingHidesIt() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The load depends on this flag; the second test leaves it at its default, which must
        // count as enabled.
        shadowOf(manager).setNotificationsEnabled(false);

        viewModel.loadPopup(NoticeType.PUSH_NOTICE_IM);
        waitFor(() -> viewModel.getPopupLiveData().getValue() != null);
        NoticePopupMo popup = viewModel.getPopupLiveData().getValue();
        assertEquals("打开通知", popup.title);
        assertEquals(1, popup.isShow);

        viewModel.confirmPopup(NoticeType.PUSH_NOTICE_IM, popup.confirmKey);
        waitFor(() -> server.state.confirmedNotices.contains("3001:notice-im"));
        // After the confirmation the live data still holds a popup, now with isShow 0, instead of
        // being cleared.
        assertEquals(0, viewModel.getPopupLiveData().getValue().isShow);
    }

    @Test
    public void withNotificationsOnNoPopupIsAsked() {
        viewModel.loadPopup(NoticeType.PUSH_NOTICE_IM);
        ShadowLooper.idleMainLooper();

        assertNull(viewModel.getPopupLiveData().getValue());
        // Not only is there no popup, no request was sent at all, so the notification check
        // happens before any network call.
        assertTrue(server.requests().isEmpty());
    }

    private static void waitFor(BooleanSupplier done) {
        // Polls for at most 10 seconds, draining the main looper on each round so that posted
        // live-data updates land; the final assert fails the test if the deadline passed first.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertTrue(done.getAsBoolean());
    }
}
