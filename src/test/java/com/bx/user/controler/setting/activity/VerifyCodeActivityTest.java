/*
 * Checks VerifyCodeActivity in one test. After the page is set up, made visible and the main
 * looper drained, its captcha web view must be the container's only child, as wide as the
 * container's measured width and half as high. VerifyCodeEvents posted on the default EventBus
 * then decide whether it closes: a code of "errorVerifyCode" leaves the page open, and "ok"
 * finishes it. Each post is followed by idling the main looper so the page has handled the event
 * before the assertion.
 */
package com.bx.user.controler.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bx.user.event.VerifyCodeEvent;
import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The captcha page: the captcha fills the page's width at half its height; only a passed code closes the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerifyCodeActivityTest {

    @Test
    public void theCaptchaIsPlacedAndOnlyAPassedCodeClosesThePage() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        // visible() attaches the window, so the container has a measured width for the checks
        // below.
        VerifyCodeActivity page = Robolectric.buildActivity(VerifyCodeActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, page.captchaContainer.getChildCount());
        SmCaptchaWebView captcha = page.captchaView;
        assertTrue(page.captchaContainer.getMeasuredWidth() > 0);
        assertEquals(page.captchaContainer.getMeasuredWidth(), captcha.getLayoutParams().width);
        // Integer division: a width of 1080 gives a height of 540, and an odd width such as 1081
        // also gives 540.
        assertEquals(page.captchaContainer.getMeasuredWidth() / 2, captcha.getLayoutParams().height);

        VerifyCodeEvent wrong = new VerifyCodeEvent();
        wrong.code = "errorVerifyCode";
        EventBus.getDefault().post(wrong);
        // Drains the main looper so the event has been handled before the page is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());

        VerifyCodeEvent passed = new VerifyCodeEvent();
        passed.code = "ok";
        EventBus.getDefault().post(passed);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
