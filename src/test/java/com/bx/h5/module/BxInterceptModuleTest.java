/*
 * Opens an H5Activity whose container uses BxInterceptModule and feeds links to the page's
 * WebViewClient as if the page had followed them. A web link should end up loaded in the same
 * WebView, and a tel link, with RECORD_AUDIO granted, should start a dial intent.
 */
package com.bx.h5.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bx.h5.H5PageRule;
import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** Links a page follows go to the BX url intercept module: web pages load in the page, phone numbers open the dialler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BxInterceptModuleTest {

    @Rule
    public final H5PageRule page = new H5PageRule();
    private H5Activity activity;
    private H5WebView webView;

    @Before
    public void setUp() {
        // The intercept module is set on the builder before any page opens.
        page.init(new H5Manager.Builder().setUrlInterceptModule(new BxInterceptModule()));
        activity = page.open(H5Activity.class, "https://m.bx.example/event");
        webView = page.webView;
    }

    private void follow(String url) {
        ShadowWebView shadow = (ShadowWebView) shadowOf(webView);
        // Calls the client's shouldOverrideUrlLoading directly, as the WebView would for a
        // followed link, then idles the looper.
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFollowedWebLinkLoadsInThePage() {
        follow("https://m.bx.example/next");

        // The load is waited for, not asserted at once.
        TestEnvironment.waitFor(() -> "https://m.bx.example/next".equals(((ShadowWebView) shadowOf(webView)).getLastLoadedUrl()));
    }

    @Test
    public void aPhoneNumberOpensTheDiallerOnceTheAppMayRecord() {
        // RECORD_AUDIO is granted before the tel link is followed.
        shadowOf(page.app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        follow("tel:10086");

        // Waits for the started activity, then checks it dials exactly the followed number.
        TestEnvironment.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }
}
