/*
 * Shows a LoadingDialog on a bare FragmentActivity and idles the main looper so the fragment
 * transaction commits and its view is built. The test then checks that ivLoading holds an
 * APNGDrawable with a positive intrinsic width.
 */
package com.elralix.model.load.dialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.velvatra.animation.apng.APNGDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The loading dialog, shown on a screen: its given R's layout, image and raw animation resolve,
 * and the image shows the animation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingDialogTest {

    @Test
    public void theDialogShowsTheLoadingAnimation() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog();
        dialog.showFragment(activity.getSupportFragmentManager());
        // Without this idle, the dialog's view and ivLoading would not yet exist.
        ShadowLooper.idleMainLooper();

        assertNotNull(dialog.ivLoading);
        assertTrue(dialog.ivLoading.getDrawable() instanceof APNGDrawable);
        // A positive width shows the animation resource was actually read, not merely wrapped in a
        // drawable.
        assertTrue(dialog.ivLoading.getDrawable().getIntrinsicWidth() > 0);
    }
}
