/*
 * Checks the crop screen end to end. A 40 by 20 PNG is written to the app's cache and its file URI
 * is passed as the input extra. Once the view has decoded the bitmap, a rotate and a confirm must
 * end the screen with RESULT_OK and a non-empty output file. The await helper covers the bitmap
 * load and the save, which finish only after setup and the clicks have returned.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.bx.imagepicker.R;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** The picker's crop screen, opened with the photo to crop the way the capture and the preview open it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CropActivityTest {

    /**
     * Polls up to 200 times with a 10 ms sleep, about two seconds in all, and idles the main
     * looper on each pass so posted work can run. It returns without failing when time runs out,
     * so callers assert the condition afterwards.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void confirmSavesTheCroppedPhotoAndHandsItBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before setup so the screen has them from its first start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(app.getCacheDir(), "captured.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Quality 100 has no effect for PNG, which is lossless; the file only has to decode to
            // a non-empty bitmap.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, CropActivity.class).putExtra("input_uri", Uri.fromFile(photo));
        ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class, intent).setup();
        CropActivity activity = controller.get();
        await(() -> activity.photoCropView.getBitmap() != null);
        // Repeats the awaited condition as an assertion because await gives up silently.
        assertNotNull(activity.photoCropView.getBitmap());

        activity.findViewById(R.id.ivRotate).performClick();
        // A rotation counts as an edit, so the reset control must be enabled after it.
        assertTrue(activity.tvReset.isEnabled());
        activity.findViewById(R.id.ivConfirm).performClick();
        // Saving and finishing happen after the click returns, so the test waits for isFinishing.
        await(activity::isFinishing);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String path = shadow.getResultIntent().getStringExtra("output_path");
        // A length above zero shows the cropped image was actually written and not just named.
        assertTrue(new File(path).length() > 0);
        // The URI extra must point at the same file as the path extra.
        assertEquals(Uri.fromFile(new File(path)), shadow.getResultIntent().getParcelableExtra("output_uri"));
    }
}
