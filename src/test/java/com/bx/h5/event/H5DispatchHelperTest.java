/*
 * Registers this test on the default EventBus and the app's H5 handlers, then dispatches two page
 * events through H5AppModule: a QR code type change, checked through the subscriber here, and an
 * account logout, checked through AccountService.
 */
package com.bx.h5.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bx.baseuser.event.UserQRCodeChangedEvent;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.android.h5container.module.H5AppModule;
import com.velvatra.environment.TestEnvironment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Events that H5 pages dispatch reach the app: a logout, and the QR code type the page changed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5DispatchHelperTest {

    /**
     * Types from each QR code event received, in order.
     */
    private final List<String> qrTypes = new ArrayList<>();

    @Subscribe
    public void onQRCodeChanged(UserQRCodeChangedEvent event) {
        qrTypes.add(event.getType());
    }

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // Registration makes onQRCodeChanged receive UserQRCodeChangedEvent posts.
        EventBus.getDefault().register(this);
        H5DispatchHelper.registerH5Handlers();
    }

    @After
    public void tearDown() {
        // The default bus is process-wide, so the test is unregistered after each run.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void pageEventsReachTheApp() {
        // Logged in first, so the logout event has a session to end.
        AccountService.getInstance().login("5001", LoginType.Login);
        assertTrue(AccountService.getInstance().isLogin());

        // The event's JSON "type" field ends up as the posted event's type.
        H5AppModule.INSTANCE.dispatchEvent("userQRCodeTypeChanged", "{\"type\":\"card\"}");
        H5AppModule.INSTANCE.dispatchEvent("event_account_logout", "");

        assertEquals("card", qrTypes.get(0));
        assertFalse(AccountService.getInstance().isLogin());
    }
}
