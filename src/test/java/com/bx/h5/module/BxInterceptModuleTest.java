package com.bx.h5.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** Links a page follows go to the BX url intercept module: web pages load in the page, phone numbers open the dialler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BxInterceptModuleTest {

    private Application app;
    private H5Activity activity;
    private H5WebView webView;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        H5Manager.initWithBuilder(app, new H5Manager.Builder().setUrlInterceptModule(new BxInterceptModule()), false);
        Intent intent = new Intent(app, H5Activity.class).putExtra("url", "https://m.bx.example/event");
        activity = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        webView = activity.getH5Delegate().fragment.webView;
    }

    private void follow(String url) {
        ShadowWebView shadow = (ShadowWebView) shadowOf(webView);
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFollowedWebLinkLoadsInThePage() {
        follow("https://m.bx.example/next");

        TestEnvironment.waitFor(() -> "https://m.bx.example/next".equals(((ShadowWebView) shadowOf(webView)).getLastLoadedUrl()));
    }

    @Test
    public void aPhoneNumberOpensTheDiallerOnceTheAppMayRecord() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        follow("tel:10086");

        TestEnvironment.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }
}
