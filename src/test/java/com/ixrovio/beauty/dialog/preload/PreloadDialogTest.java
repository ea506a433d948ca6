/*
 * Drives the preload dialog through a failed download under Robolectric. The preload service's URL
 * hook points each package download at an address that refuses connections, and the dialog is
 * shown on a set-up activity. The test then polls the main looper until the failure view appears,
 * clicks its right button and checks that the dialog has left the fragment manager. The hook is
 * set on the service returned by getInstance, so tearDown clears it for later tests.
 */
package com.ixrovio.beauty.dialog.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixrovio.beauty.R;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.preload.PreloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


/**
 * The effects' resource preload: the dialog loads the resource package, and when every download
 * fails (here a closed port of this machine stands for the package's host) it shows the failure and
 * its two ways out; going on closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreloadDialogTest {

    @After
    public void tearDown() {
        // getInstance hands back one shared service, so without this the hook set below would stay
        // in place for later tests.
        PreloadService.getInstance().setUrlTransformListener(null);
    }

    @Test
    public void aPackageThatCannotBeDownloadedShowsTheFailureAndGoingOnClosesTheDialog() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // The listener ignores the URL it is given and returns the same address every time, so any
        // download the dialog starts fails.
        PreloadService.getInstance().setUrlTransformListener(url -> "http://localhost:9/beauty_assets.zip");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PreloadDialog dialog = new PreloadDialog();
        dialog.show(activity.getSupportFragmentManager(), "preload");
        // Runs the tasks queued by show, so the dialog and its views exist before they are looked
        // up.
        ShadowLooper.idleMainLooper();

        View root = dialog.getDialog().getWindow().getDecorView();
        View failed = root.findViewById(R.id.preloadFailed);
        assertEquals(View.GONE, failed.getVisibility());
        // Each round sleeps for 20 ms so the download can fail off the main thread, then advances
        // the main looper by three seconds to run any result posted to it. At most 200 rounds
        // (about four seconds of real sleep) pass before the assertion below fails.
        for (int i = 0; i < 200 && failed.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        }
        assertEquals(View.VISIBLE, failed.getVisibility());
        assertEquals("开播资源包更新失败，当前设备无法进行娱乐开播",
                ((TextView) root.findViewById(R.id.preloadTitle)).getText().toString());

        // The right-hand button of the failure view is the way on that must dismiss the dialog;
        // idling lets the removal commit.
        root.findViewById(R.id.preloadFailedRight).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }
}
