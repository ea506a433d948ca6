/*
 * Builds the page capture activity for one address with sharing left visible, then checks that the
 * half-page fragment loaded that address, that the save and share buttons both show, that a share
 * with no share data only shows an error toast, and that the close button finishes the activity.
 */
package com.velvatra.android.h5container.plugin.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.velvatra.android.h5container.H5HalfFragment;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.h5container.R;
import com.velvatra.lux.Lux;
import com.velvatra.commonlib.utils.CommonModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The page capture screen: it shows the page of its address in a half page, with saving only
 * unless sharing is asked for; a share without its data is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewCatptureActivityTest {

    /**
     * The address passed in and expected as the half page's last loaded URL.
     */
    private static final String PAGE = "https://m.alpha.example/poster";

    @Test
    public void thePageIsShownForSavingAndAShareWithoutDataIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.setApplication(app);
        // the app's start hands the common utilities the application (a half page reads its colours)
        CommonModule.init(app, false);
        H5Manager.initWithBuilder(app, new H5Manager.Builder(), false);
        Intent intent = new Intent(app, WebViewCatptureActivity.class)
                .putExtra("url", PAGE).putExtra("isHiddenShare", false);
        WebViewCatptureActivity activity = Robolectric.buildActivity(WebViewCatptureActivity.class, intent).setup().get();
        // Running the main looper lets pending work after setup run, including the fragment's page
        // load, before anything is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment half = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(half instanceof H5HalfFragment);
        // The fragment's WebView shadow reports the last URL it was asked to load, which must be
        // the one in the intent.
        assertEquals(PAGE, shadowOf(((H5HalfFragment) half).webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.saveImage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shareQRCode).getVisibility());

        // The intent carries only the address and the share flag, so a share click is refused with
        // the toast checked next.
        activity.findViewById(R.id.shareQRCode).performClick();
        assertEquals("分享失败，参数错误", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.closeImage).performClick();
        // Closing calls finish, so the activity reports it is finishing.
        assertTrue(activity.isFinishing());
    }
}
