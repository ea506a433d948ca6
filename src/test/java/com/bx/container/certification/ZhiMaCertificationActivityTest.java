/*
 * setUp starts the test environment, the app's pre-init and its network settings, and registers
 * the route group the return link resolves through. It stores the agreement and phone-state flags
 * and installs a callback that records params and sign into result. The first test sends the
 * return link to the wake-up activity, finds the started certification activity among the recorded
 * intents, and launches it. The second test opens that activity with no result and delivers one
 * through a new intent. Both tests check the recorded values and that the static callback was
 * cleared.
 */
package com.bx.container.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$zhima;
import com.bx.container.external.ActionViewWakeActivity;
import com.bx.repository.cache.sp.SPGeneralUtil;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.storage.cache.SPCacheService;
import com.bx.container.application.init.BXPreInitManager;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.TestApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The certification's return: the link back from the certifying app (scheme wake-up) routes to the
 * return screen, which hands its result to the waiting callback once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZhiMaCertificationActivityTest {

    /**
     * Index 0 holds params, or "failed" from onFail; index 1 holds sign. Each test gets a fresh
     * array.
     */
    private final String[] result = new String[2];

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // the app's own start (lux, the common utilities), then the tests' account over its network settings
        BXPreInitManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        // Network settings are initialised after the pre-init, using the tests' own configuration.
        ApiServiceManager.getInstance().init(new TestApiConfig());
        // The route group is added here so ARouter can resolve the link's path in this test.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$zhima());
        // Both flags are written before any activity starts: the agreement as accepted and the
        // phone-state question as already asked.
        SPGeneralUtil.getInstance().put("is_agreement_accept", true);
        SPCacheService.getInstance().put("bx_read_phone_state_asked", true);
        // This is a static field, so it is set again before each test; each test then expects it
        // to be null after delivery.
        ZhiMaCertificationHelper.callback = new ZhiMaCertificationHelper.ZhiMaCertificationCallback() {
            @Override
            public void onResult(String params, String sign) {
                result[0] = params;
                result[1] = sign;
            }

            @Override
            public void onFail() {
                result[0] = "failed";
            }
        };
    }

    @Test
    public void theReturnLinkHandsTheResultToTheCallback() {
        // The query carries from, params and sign. The callback is expected to receive the values
        // p1 and s1.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("erbian://app/zhima/certResult?from=ZhimaCertResult&params=p1&sign=s1"));
        Robolectric.buildActivity(ActionViewWakeActivity.class, link).setup();
        // Idling runs whatever the wake-up activity posted, so every activity it starts is
        // recorded before the loop reads the recorded intents.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = null;
        // Drains every recorded intent and keeps the last one whose component is the certification
        // activity. All other intents are skipped.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(ZhiMaCertificationActivity.class.getName())) {
                intent = started;
            }
        }
        assertNotNull(intent);
        // Robolectric only records started activities and does not create them, so the captured
        // intent is launched here by hand.
        Robolectric.buildActivity(ZhiMaCertificationActivity.class, intent).setup();
        assertEquals("p1", result[0]);
        assertEquals("s1", result[1]);
        assertNull(ZhiMaCertificationHelper.callback);
    }

    @Test
    public void aResultThatArrivesWhileTheScreenIsOpenReachesTheCallback() {
        // opened without a result, the screen stays and waits for it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ZhiMaCertificationActivity.class);
        // Opened by explicit component with no params or sign; setup takes it through create,
        // start and resume.
        ActivityController<ZhiMaCertificationActivity> screen = Robolectric.buildActivity(ZhiMaCertificationActivity.class, open).setup();
        // newIntent delivers params and sign to the activity while it is already open. The
        // callback then receives p2 and s2 and is cleared.
        screen.newIntent(new Intent(open).putExtra("params", "p2").putExtra("sign", "s2"));
        assertEquals("p2", result[0]);
        assertEquals("s2", result[1]);
        assertNull(ZhiMaCertificationHelper.callback);
    }
}
