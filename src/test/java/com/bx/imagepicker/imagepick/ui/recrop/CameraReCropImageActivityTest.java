/*
 * Starts each re-crop screen the way its caller does, from a bare AppCompatActivity, and builds
 * the screen from the recorded intent. In the camera flow, the source file is CameraUtil's static
 * camera output. Confirming there must add one ImageItem with that path and the cropped URI to the
 * shared DataSource selection, then finish with result code 99. In the preview flow, confirm must
 * leave the selection empty and finish with RESULT_OK. Each test clears the shared selection
 * first.
 */
package com.bx.imagepicker.imagepick.ui.recrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.bx.imagepicker.imagepick.data.DataSource;
import com.bx.imagepicker.imagepick.data.model.image.ImageItem;
import com.bx.imagepicker.imagepick.util.CameraUtil;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** The re-crop screens: the camera photo's confirm picks the photo with its crop and closes with 99; the preview's only closes with RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraReCropImageActivityTest {

    @Test
    public void confirmPicksTheCroppedPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        DataSource.getInstance().getSelectedImages().clear();
        // cameraOutputFile is static, so it is set before the start, and the source URI is built
        // from the same file; the picked item's path is compared with it below. No file is
        // written.
        CameraUtil.cameraOutputFile = new File(app.getCacheDir(), "camera.jpg");
        Uri source = Uri.fromFile(CameraUtil.cameraOutputFile);
        Uri cropped = Uri.fromFile(new File(app.getCacheDir(), "camera_crop.jpg"));

        AppCompatActivity camera = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CameraReCropImageActivity.startCameraReCrop(camera, 28, source, cropped);
        // The started intent is read from the caller's shadow, since the screen is not started for
        // real.
        Intent request = shadowOf(camera).getNextStartedActivityForResult().intent;
        CameraReCropImageActivity recrop = Robolectric.buildActivity(CameraReCropImageActivity.class, request).setup().get();

        recrop.confirmButton.performClick();
        // get(0) throws if confirm picked nothing, which fails the test.
        ImageItem picked = DataSource.getInstance().getSelectedImages().get(0);
        assertEquals(source.getPath(), picked.path);
        assertEquals(cropped, picked.cropUri);
        assertTrue(recrop.isFinishing());
        assertEquals(99, shadowOf(recrop).getResultCode());
    }

    @Test
    public void thePreviewsConfirmOnlyClosesWithOk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        DataSource.getInstance().getSelectedImages().clear();
        // Unlike the camera flow, the source here is not tied to CameraUtil.
        Uri source = Uri.fromFile(new File(app.getCacheDir(), "picked.jpg"));
        Uri cropped = Uri.fromFile(new File(app.getCacheDir(), "picked_crop.jpg"));

        AppCompatActivity preview = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PreviewReCropImageActivity.startPreviewReCrop(preview, 29, source, cropped);
        Intent request = shadowOf(preview).getNextStartedActivityForResult().intent;
        PreviewReCropImageActivity recrop = Robolectric.buildActivity(PreviewReCropImageActivity.class, request).setup().get();

        recrop.confirmButton.performClick();
        // The preview's confirm must add nothing to the shared selection.
        assertTrue(DataSource.getInstance().getSelectedImages().isEmpty());
        assertTrue(recrop.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(recrop).getResultCode());
    }
}
