/*
 * Opens a BaseHalfWebActivity subclass on a URL with the H5 container set up, then inspects the
 * H5HalfFragment placed in the half web frame. The first test checks the page height and that the
 * web view sits in the page's state frame. It also checks the error view with its reload, and that
 * a tap on the root calls dismiss. The second test sets skip, so the screen calls redirect and
 * finishes. The static skip flag is set before open because the screen reads it while it starts.
 */
package com.ixrovio.lego.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.ixrovio.lego.R;
import com.velvatra.android.h5container.H5HalfFragment;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.util.base.ScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The half web screen hosts its page in the half page view: the page takes the height the screen
 * gives, shows its error in place with a reload, and a tap outside the page closes the screen;
 * a screen that skips its page redirects instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseHalfWebActivityTest {

    /** A half web screen as an app's half page declares it. */
    public static class HalfWebScreen extends BaseHalfWebActivity {
        /**
         * Static because Robolectric creates the activity itself; each test sets it before calling
         * open.
         */
        static boolean skip;
        /**
         * These flags record whether dismiss and redirect were called, for the assertions to read.
         */
        boolean dismissed;
        boolean redirected;

        /**
         * Design width 375 and radius 12 are fixed inputs; dismiss records the call and finishes,
         * while redirect only records it.
         */
        @Override public int getDesignWidth() { return 375; }
        @Override public float getCornerRadius() { return 12f; }
        @Override public void dismiss() { dismissed = true; finish(); }
        @Override public boolean shouldSkipPage() { return skip; }
        @Override public void redirect() { redirected = true; }
        @Override public String getLoadingAnimName() { return ""; }
        @Override public boolean isTransparent() { return false; }
    }

    /**
     * The test environment and H5Manager are started before the screen is built, so the fragment
     * has its container ready when the screen creates it.
     */
    private HalfWebScreen open() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        H5Manager.initWithBuilder(RuntimeEnvironment.getApplication(), new H5Manager.Builder(), false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HalfWebScreen.class)
                .putExtra("url", "https://h5.app.example/half/index");
        HalfWebScreen screen = Robolectric.buildActivity(HalfWebScreen.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void thePageShowsInTheHalfViewAndAnOutsideTapCloses() throws Exception {
        HalfWebScreen.skip = false;
        HalfWebScreen screen = open();
        H5HalfFragment fragment = (H5HalfFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_half_web);
        assertNotNull(fragment);
        HalfViewPage page = (HalfViewPage) fragment.viewPage;
        DisplayMetrics metrics = screen.getResources().getDisplayMetrics();
        // designDp is the shorter screen side in dp, rounded. For example, widthPixels 480,
        // heightPixels 800 and densityDpi 240 give 480 / 1.5 = 320, and 320.5 truncates to 320.
        // The page height must then equal dp2px(320).
        int designDp = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) / (metrics.densityDpi / 160.0) + 0.5f);
        assertEquals(ScreenUtil.dp2px(designDp), page.getPageView().getLayoutParams().height);
        FrameLayout state = page.getStateView();
        // indexOf returns -1 when the web view is not a direct child, so a result of 0 or more
        // means the state frame holds it.
        assertTrue(indexOf(state, page.getWebView()) >= 0);

        // The error layout sits two levels above the reload button; showErrorView makes it
        // visible.
        page.showErrorView();
        View reload = state.findViewById(R.id.tv_error_reload);
        assertEquals(View.VISIBLE, ((View) reload.getParent().getParent()).getVisibility());
        // Reload hides the error layout again and shows the loading view in its place.
        reload.performClick();
        assertEquals(View.GONE, ((View) reload.getParent().getParent()).getVisibility());
        assertEquals(View.VISIBLE, page.getLoadingView().getVisibility());

        // web_half_root is the area around the page; clicking it must reach dismiss.
        screen.findViewById(R.id.web_half_root).performClick();
        assertTrue(screen.dismissed);
    }

    @Test
    public void aSkippedPageRedirects() throws Exception {
        // With skip set before open, the screen redirects and finishes during setup.
        HalfWebScreen.skip = true;
        HalfWebScreen screen = open();
        assertTrue(screen.redirected);
        assertTrue(screen.isFinishing());
    }

    /**
     * A thin wrapper over indexOfChild, which returns -1 for a view that is not a direct child.
     */
    private static int indexOf(FrameLayout parent, View child) {
        return parent.indexOfChild(child);
    }
}
