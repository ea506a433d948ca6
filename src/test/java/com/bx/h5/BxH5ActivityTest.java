/*
 * Opens BxH5Activity through the "/webpage/entry" route, with the BX UI plugin attached by
 * H5PageRule, and drives its page through the JavaScript bridge. open follows the route, checks it
 * started this screen, and launches that intent. One test checks the URL loaded, the
 * disable-swipe-back call, and that back then fires a page event instead of finishing; the other
 * that an empty URL toasts and finishes.
 */
package com.bx.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.h5.pluginext.BXUiPlugin;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The BX H5 screen opened through its route: its page runs in the WebView and the BX UI plugin answers it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BxH5ActivityTest {

    private static final String PAGE = "https://m.bx.example/event";
    @Rule
    public final H5PageRule page = new H5PageRule();

    @Before
    public void setUp() {
        // The plugin factory must be registered before the container is initialised.
        page.addPlugin(BXUiPlugin.class);
        page.init(new H5Manager.Builder());
    }

    private BxH5Activity open(String url) {
        // ARouter only records the started intent; the looper is idled, then the intent is taken
        // from the application and launched through the rule.
        ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation(page.app);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(page.app).getNextStartedActivity();
        assertEquals(BxH5Activity.class.getName(), intent.getComponent().getClassName());
        return page.open(BxH5Activity.class, intent);
    }

    @Test
    public void thePageRunsAndDisablingSwipeBackKeepsTheScreenOnBack() {
        BxH5Activity activity = open(PAGE);
        assertEquals(PAGE, ((ShadowWebView) shadowOf(page.webView)).getLastLoadedUrl());

        // The bridge call carries callbackId "cb1"; the answer script mentions that id, which the
        // wait below looks for.
        page.call("{\"action\":\"ui_disableSwipeBack\",\"callbackId\":\"cb1\",\"params\":{\"disabled\":true}}");
        TestEnvironment.waitFor(() -> page.lastScript().contains("cb1"));
        assertTrue(activity.swipeBackDisabled);

        // With swipe back disabled, back sends the page a touchDisableSwipeBack event and the
        // screen keeps running.
        activity.onBackPressed();
        assertEquals("javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('touchDisableSwipeBack', '');",
                page.lastScript());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutAnAddressTheScreenToastsAndCloses() {
        BxH5Activity activity = open("");

        // With an empty URL no delegate is made, so the rule's webView is null too.
        assertNull(activity.getH5Delegate());
        assertTrue(activity.isFinishing());
        assertEquals(page.app.getString(R.string.invalidUrlToast), ShadowToast.getTextOfLatestToast());
    }
}
