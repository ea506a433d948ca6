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
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The BX H5 screen opened through its route: its page runs in the WebView and the BX UI plugin answers it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BxH5ActivityTest {

    private static final String PAGE = "https://m.bx.example/event";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        // the UI plugin on the H5 pages, as the BX plugin factory adds it
        H5PluginManager.registerFactory(new H5PluginManager.PluginFactory() {
            @Override
            public void attach(H5PluginManager manager) {
                manager.addPlugin(BXUiPlugin.class, null);
            }

            @Override
            public String getTag() {
                return "BiXin";
            }
        });
        H5Manager.initWithBuilder(app, new H5Manager.Builder(), false);
    }

    @After
    public void tearDown() {
        H5PluginManager.factories.remove("BiXin");
    }

    private BxH5Activity open(String url) {
        ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation(app);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BxH5Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BxH5Activity.class, intent).setup().get();
    }

    @Test
    public void thePageRunsAndDisablingSwipeBackKeepsTheScreenOnBack() {
        BxH5Activity activity = open(PAGE);
        H5WebView webView = activity.getH5Delegate().fragment.webView;
        ShadowWebView shadow = (ShadowWebView) shadowOf(webView);
        assertEquals(PAGE, shadow.getLastLoadedUrl());

        H5BridgeContext bridge = (H5BridgeContext) shadow.getJavascriptInterface("YppJsBridge");
        bridge.call("{\"action\":\"ui_disableSwipeBack\",\"callbackId\":\"cb1\",\"params\":{\"disabled\":true}}");
        TestEnvironment.waitFor(() -> shadow.getLastEvaluatedJavascript() != null
                && shadow.getLastEvaluatedJavascript().contains("cb1"));
        assertTrue(activity.swipeBackDisabled);

        activity.onBackPressed();
        assertEquals("javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('touchDisableSwipeBack', '');",
                shadow.getLastEvaluatedJavascript());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutAnAddressTheScreenToastsAndCloses() {
        BxH5Activity activity = open("");

        assertNull(activity.getH5Delegate());
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.invalidUrlToast), ShadowToast.getTextOfLatestToast());
    }
}
