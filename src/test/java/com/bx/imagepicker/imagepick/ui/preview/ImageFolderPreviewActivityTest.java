/*
 * Launches the folder preview from a bare activity on the second of two pictures held by the
 * shared DataSource, then builds the preview from the intent that the launch recorded. The shared
 * selection is cleared first, since DataSource is a single instance kept across tests. Checking
 * the shown picture must add its path to the selection and enable confirm, whose label carries the
 * count and ImagePicker's select limit. Confirm then finishes with RESULT_OK.
 */
package com.bx.imagepicker.imagepick.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.bx.imagepicker.imagepick.data.DataSource;
import com.bx.imagepicker.imagepick.data.model.MediaFolder;
import com.bx.imagepicker.imagepick.data.model.image.ImageItem;
import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;
import com.bx.imagepicker.imagepick.ImagePicker;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/** The picker's folder preview, launched on a folder's second picture: checking it picks it, and confirm closes with RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageFolderPreviewActivityTest {

    @Test
    public void checkingTheShownPicturePicksIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        MediaFolder folder = new MediaFolder();
        // Each item has only a path, which is enough to find it again in the selection below.
        folder.imageItems = new ArrayList<>();
        for (String path : new String[]{"/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"}) {
            ImageItem item = new ImageItem();
            item.path = path;
            folder.imageItems.add(item);
        }
        DataSource.getInstance().setFolders(Collections.singletonList(folder));
        // Folder index 0 points the preview at the only folder set above.
        DataSource.getInstance().setFolderIndex(0);
        DataSource.getInstance().getSelectedImages().clear();
        SelectionSpec.getDefaultSpec();

        Activity grid = Robolectric.buildActivity(Activity.class).setup().get();
        // launch starts the preview for a result from grid, and the test reads that recorded
        // intent instead of letting it run.
        ImageFolderPreviewActivity.launch(grid, new View(grid), 10, 1);
        Intent request = shadowOf(grid).getNextStartedActivityForResult().intent;
        ImageFolderPreviewActivity preview = Robolectric.buildActivity(ImageFolderPreviewActivity.class, request).setup().get();
        // Position 1 of two pictures shows as 2/2, the zero-based position counted from one.
        assertEquals("2/2", preview.indicatorText.getText().toString());
        // Confirm stays disabled while nothing is picked.
        assertFalse(preview.confirmText.isEnabled());

        preview.checkBox.performClick();
        assertEquals("/sdcard/DCIM/b.jpg", DataSource.getInstance().getSelectedImages().get(0).path);
        assertTrue(preview.confirmText.isEnabled());
        // The limit is read from ImagePicker rather than written into the test, so the check
        // follows whatever limit is set.
        assertEquals("完成(1/" + ImagePicker.getInstance().getSelectLimit() + ")", preview.confirmText.getText().toString());
        preview.confirmText.performClick();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    }
}
