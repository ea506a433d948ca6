/*
 * Opens the editor with two picks in a saved selection bundle and photo 2 as the shown item. After
 * a delete and a next click, the result bundle must hold only photo 1.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.imagepicker.collection.SelectedItemCollection;
import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The picked photos' editor, opened on the second of two picks: delete drops it, next hands back the rest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditImageActivityTest {

    /**
     * Builds an item with only an id, a MIME type and a path derived from the id; for example, id
     * 2 gives /sdcard/DCIM/2.jpg. No file is created at that path.
     */
    private static AlbumItem photo(long id) {
        AlbumItem item = new AlbumItem();
        item.id = id;
        item.mimeType = "image/jpeg";
        item.path = "/sdcard/DCIM/" + id + ".jpg";
        return item;
    }

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void deleteDropsTheShownPhotoAndNextHandsBackTheRest() {
        Application app = RuntimeEnvironment.getApplication();
        // The picks go in the order ids 1 then 2, and saveState packs them into the bundle the
        // editor reads from its extras.
        SelectedItemCollection picked = new SelectedItemCollection(app);
        picked.add(photo(1));
        picked.add(photo(2));
        Intent intent = new Intent(app, EditImageActivity.class)
                .putExtra("extra_default_bundle", picked.saveState())
                .putExtra("extra_item", photo(2));
        EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With the second of two picks shown, the label is the format string filled with 2 and 2.
        assertEquals(app.getString(R.string.edit_next_step_format, 2, 2),
                ((TextView) activity.findViewById(R.id.tvNextStep)).getText().toString());

        activity.findViewById(R.id.llDelete).performClick();
        // Idling lets the work the delete posts run before the next-step label is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tvNextStep).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The remaining picks come back under state_selection inside the result bundle; after id 2
        // is deleted, only id 1 is left.
        ArrayList<AlbumItem> rest = shadowOf(activity).getResultIntent()
                .getBundleExtra("extra_result_bundle").getParcelableArrayList("state_selection");
        assertEquals(1, rest.size());
        assertEquals(1L, rest.get(0).id);
    }
}
