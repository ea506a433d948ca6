/*
 * Robolectric test of WeChat's pay result screen. A PayResp with the user-cancel code is handed
 * straight to onResp. The test then checks the toast, the two EventBus events and that the screen
 * finishes. Lux is initialised before the activity is built. A Listener is registered and
 * unregistered around each test, and it records both event types in one list so their order can be
 * checked.
 */
package com.belvilio.gudu.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bx.core.event.H5PayEvent;
import com.bx.repository.model.wechat.WXPayCodeEvent;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** WeChat's pay answer: one that is not paid shows the failure and tells the H5 page "0". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXPayEntryActivityTest {

    public static class Listener {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onH5Pay(H5PayEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onCode(WXPayCodeEvent event) {
            events.add(event);
        }
    }

    private final Listener listener = new Listener();

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        EventBus.getDefault().register(listener);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listener);
    }

    @Test
    public void anUnpaidAnswerReportsFailure() {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancelled = new PayResp();
        cancelled.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        activity.onResp(cancelled);

        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
        // Exactly two events, and the first must be the H5PayEvent, as the cast below requires.
        assertEquals(2, listener.events.size());
        H5PayEvent h5 = (H5PayEvent) listener.events.get(0);
        // The values this answer sends to the H5 page; payresult "0" marks a payment that did not
        // go through.
        assertEquals("4", h5.h5PayResult.paytype);
        assertEquals("0", h5.h5PayResult.payresult);
        assertTrue(activity.isFinishing());
    }
}
