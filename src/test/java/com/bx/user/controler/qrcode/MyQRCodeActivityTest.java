/*
 * Checks that the "/my/qrcode" route resolves to MyQRCodeActivity. It also checks that pressing B3
 * on that screen shows toast n0 before any code is known, then toast A0 after a
 * UserQRCodeChangedEvent. Unlike the other tests there is no stub server or setUp: the single test
 * boots the environment, logs in as 8101, runs H5Init and grants storage permissions itself before
 * building the screen.
 */
package com.bx.user.controler.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.baseuser.event.UserQRCodeChangedEvent;
import com.bx.container.application.init.H5Init;
import com.bx.user.R;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.TestEnvironment;
import com.bx.container.application.init.BXPreInitManager;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.TestApiConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** My QR code: the "my" route opens it, and the code is saved to the album once its page has one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyQRCodeActivityTest {

    @Test
    public void theCodeIsSavedOnceThePageHasOne() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // the app's own start (lux, the common utilities), then the tests' account over its network settings
        BXPreInitManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        ApiServiceManager.getInstance().init(new TestApiConfig());
        AccountService.getInstance().login("8101", LoginType.Login);
        new H5Init().init(RuntimeEnvironment.getApplication());
        // Storage read and write are granted on the shadow application up front, so permission
        // checks made during the save pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Postcard postcard = ARouter.getInstance().build("/my/qrcode");
        // completion fills the postcard's destination from the router's table, which the assertion
        // compares with the activity class.
        LogisticsCenter.completion(postcard);
        assertEquals(MyQRCodeActivity.class, postcard.getDestination());
        MyQRCodeActivity activity = Robolectric.buildActivity(MyQRCodeActivity.class).setup().get();

        activity.findViewById(R.id.B3).performClick();
        // The first press happens before any event has reached the page, and it must toast n0.
        TestEnvironment.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.n0), ShadowToast.getTextOfLatestToast().toString());

        // Posted on the default EventBus with "personal"; after it, the same press must toast A0
        // instead of n0.
        EventBus.getDefault().post(new UserQRCodeChangedEvent("personal"));
        activity.findViewById(R.id.B3).performClick();
        TestEnvironment.waitFor(() -> activity.getString(R.string.A0).contentEquals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.A0), ShadowToast.getTextOfLatestToast().toString());
    }
}
