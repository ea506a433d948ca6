/*
 * Fills the shared DataSource selection with two pictures and opens the selected-pictures preview
 * at position 1. It checks that the pager holds both pictures, that confirm is enabled with the
 * label 完成(2/2), and that finishing the preview sets RESULT_OK. The selection is cleared before
 * the test and again after it, since DataSource keeps it across tests.
 */
package com.bx.imagepicker.imagepick.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bx.imagepicker.imagepick.data.DataSource;
import com.bx.imagepicker.imagepick.data.model.image.ImageItem;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The picked pictures' preview: it shows the picked ones with the shown one's place, and leaving it reports RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageSelectPreviewActivityTest {

    @Test
    public void thePickedPicturesShowWithTheirPlace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        DataSource.getInstance().getSelectedImages().clear();
        for (String path : new String[]{"/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"}) {
            ImageItem item = new ImageItem();
            item.path = path;
            DataSource.getInstance().getSelectedImages().add(item);
        }

        // Only the position is passed in the intent; the pictures themselves come from the shared
        // selection.
        Intent intent = new Intent(app, ImageSelectPreviewActivity.class).putExtra("extra_selected_image_position", 1);
        ImageSelectPreviewActivity preview = Robolectric.buildActivity(ImageSelectPreviewActivity.class, intent).setup().get();
        assertEquals(2, preview.pager.getAdapter().getItemCount());
        assertEquals("完成(2/2)", preview.confirmText.getText().toString());
        assertTrue(preview.confirmText.isEnabled());

        // finish is called directly, so the result code comes from the preview's own finish path.
        preview.finish();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // This cleanup runs only if every assert above has passed.
        DataSource.getInstance().getSelectedImages().clear();
    }
}
