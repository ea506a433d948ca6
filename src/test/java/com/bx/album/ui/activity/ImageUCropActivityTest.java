/*
 * Robolectric test of the album's crop screen. It writes a 40 by 20 PNG to the cache folder and
 * starts the crop for result from a plain activity through UCrop.getUCrop, with a 1:1 ratio.
 * ImageUCropActivity is built from that request. Once the crop view has a 400 by 400 layout and
 * the image has loaded, a click on confirm must start the cropped preview for result. That request
 * carries a Uri of a file that is not empty.
 */
package com.bx.album.ui.activity;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.bx.album.R;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** The album's crop screen, opened on a photo as the one-picture preview opens it: confirm writes the framed part and shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageUCropActivityTest {

    @Test
    public void confirmWritesTheCropAndOpensItsPreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        File photo = new File(app.getCacheDir(), "photo.png");
        // The try block closes the stream, so the PNG is fully written before the crop reads it.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        // The preview activity is the caller, so the request shows up in its shadow's list of
        // activities started for result.
        UCrop.getUCrop(preview, photo.getAbsolutePath(), "DestinationSquare", 1, 1).start(preview, ImageUCropActivity.class);
        Intent request = shadowOf(preview).getNextStartedActivityForResult().intent;
        ImageUCropActivity crop = Robolectric.buildActivity(ImageUCropActivity.class, request).setup().get();
        // Gives the crop view a size, so it has a frame for the image before confirm is pressed.
        crop.cropView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        crop.cropView.layout(0, 0, 400, 400);
        waitFor(() -> crop.cropImageView.getDrawable() != null);

        crop.findViewById(R.id.crop_confirm).performClick();
        // The preview may start some time after the click, so the test polls for the request
        // before taking it.
        waitFor(() -> shadowOf(crop).peekNextStartedActivityForResult() != null);
        Intent shown = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(ImageUCropedPreviewActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue(new File(shown.getData().getPath()).length() > 0);
    }
}
