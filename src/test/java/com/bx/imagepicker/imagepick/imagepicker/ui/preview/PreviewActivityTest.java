/*
 * Runs the album preview against a content provider that answers every query with the same two
 * photos of album 7, opened from the intent that previewOfTheSecondPhoto builds. The first test
 * checks that the preview lands on the second photo and that a click ends it with that photo
 * picked and the source page sent back. The second test saves state after a pick, builds a new
 * preview from the same intent and the saved bundle, and checks that the pick survives. The shared
 * SelectionSpec is set to 9 on each launch and reset after each test.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.imagepicker.collection.SelectedItemCollection;
import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;
import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem;
import com.velvatra.android.luxalbum.model.Album;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The picker's preview, opened on a photo of the album the way the picker's grid opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreviewActivityTest {

    /** The device's media: two photos of one album. */
    public static class Media extends ContentProvider {
        /**
         * Returning true marks the provider as started.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, projection, selection and sort order and always returns the same two
         * rows. Both rows are in bucket 7 and are 40 by 20 JPEGs of 10 bytes; id 1 has the later
         * date, 2, and id 2 has date 1.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"bucket_id", "_id", "mime_type", "_size",
                    "duration", "width", "height", "_data", "date_modified", "datetaken"});
            cursor.addRow(new Object[]{7L, 1L, "image/jpeg", 10L, 0L, 40, 20, "/sdcard/a.jpg", 2L, 2L});
            cursor.addRow(new Object[]{7L, 2L, "image/jpeg", 10L, 0L, 40, 20, "/sdcard/b.jpg", 1L, 1L});
            return cursor;
        }

        /**
         * The provider is read-only for these tests, so type, insert, delete and update do
         * nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        // maxSelectable is set on the shared instance, so it is reset here to keep other tests
        // unaffected.
        SelectionSpec.getSharedInstance().resetDefaults();
    }

    /** The picker grid's intent for the album's second photo with nothing picked yet. */
    private static Intent previewOfTheSecondPhoto() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the provider under the authority media on every call, so a second launch in
        // the same test is answered too.
        Robolectric.setupContentProvider(Media.class, "media");
        // With nothing picked yet, a limit of 9 leaves room to pick the shown photo.
        SelectionSpec.getSharedInstance().maxSelectable = 9;
        // Only bucketId and id are set, matching bucket 7 and id 2 of the provider's second row.
        AlbumItem shown = new AlbumItem();
        shown.bucketId = 7L;
        shown.id = 2L;
        // Source page 2 is expected back unchanged in the result intent.
        return new Intent(app, PreviewActivity.class)
                .putExtra("extra_default_bundle", new SelectedItemCollection(app).saveState())
                .putExtra("extra_item", shown)
                .putExtra("extra_album", new Album(Album.ALBUM_ID_ALL, "all"))
                .putExtra("source_page", 2);
    }

    @Test
    public void nextPicksThePhotoShownAndHandsTheSelectionBack() {
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, previewOfTheSecondPhoto()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Pager item 1 is the second row, id 2, so the preview opens on the photo passed in.
        assertEquals(1, activity.viewPager.getCurrentItem());

        // With nothing picked, this click must pick the shown photo and end the preview, as the
        // asserts below require.
        activity.findViewById(R.id.t0).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(2, result.getIntExtra("source_page", -1));
        // The selection comes back as the state_selection list in the result bundle, holding only
        // id 2.
        ArrayList<AlbumItem> picked = result.getBundleExtra("extra_result_bundle").getParcelableArrayList("state_selection");
        assertEquals(1, picked.size());
        assertEquals(2L, picked.get(0).id);
    }

    @Test
    public void aPreviewTheSystemMakesAgainKeepsThePhotoPickedInIt() {
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class, previewOfTheSecondPhoto()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // This click must leave one photo picked, as the rebuilt preview's count of 1 shows.
        controller.get().findViewById(R.id.e).performClick();
        Bundle saved = new Bundle();
        // Pause, save and stop run in the order the system uses when it moves an activity to the
        // background, so the bundle holds what the preview saved.
        controller.pause().saveInstanceState(saved).stop();

        // the system ended the app in the background and makes the page again from the caller's intent and its saved state
        PreviewActivity again = Robolectric.buildActivity(PreviewActivity.class, previewOfTheSecondPhoto()).setup(saved).get();
        // Idling lets the rebuilt preview load its rows before its restored state is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, again.selectedCollection.count());
        assertEquals(2L, again.selectedCollection.asList().get(0).id);
        // The restored pick also shows in the label.
        assertEquals("完成(1)", again.tvNextStep.getText().toString());
    }
}
