/*
 * Runs the media picker fragment against a media store provider seeded with two photos in two
 * albums. The fragment is hosted in a bare FragmentActivity whose shared view model holds an empty
 * selection. Each test first waits in allMediaGrid until the all-media page lists both photos. It
 * then lays out a RecyclerView by hand so its rows exist, clicks one, idles the main looper, and
 * reads the outcome from the view model and the picker's views. The shared SelectionSpec is reset
 * after each test.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.imgpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.imagepicker.collection.SelectedItemCollection;
import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;
import com.bx.imagepicker.imagepick.imagepicker.ui.AllMediaFragment;
import com.bx.imagepicker.imagepick.imagepicker.ui.ImagePickerViewModel;
import com.bx.imagepicker.imagepick.imagepicker.widget.AlbumPopupWindow;
import com.velvatra.android.luxalbum.AlbumMediaStoreTest;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;

/**
 * The media picker lists the media store's photos on its first page; a checked photo counts on the done button,
 * and an album picked in the albums popup names the picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BxMediaPickerFragmentTest {

    /**
     * SelectionSpec is a shared instance, so settings the picker changes would otherwise carry
     * over into other tests.
     */
    @After
    public void tearDown() {
        SelectionSpec.getSharedInstance().resetDefaults();
    }

    /**
     * Inserts one JPEG row that uses the album name as both bucket id and bucket name, so the two
     * albums differ only by that string. Size and date are fixed small values.
     */
    private static void put(Application app, String name, String album) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.SIZE, 100);
        values.put(MediaStore.MediaColumns.DATA, "/sdcard/DCIM/" + name);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, 1);
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        values.put("bucket_id", album);
        values.put("bucket_display_name", album);
        app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    /**
     * Polls up to 100 times, 50 ms apart, about five seconds in all. Each pass idles the main
     * looper and searches the picker's child fragments for an all-media page whose grid adapter
     * counts exactly 2, the two rows put in setUp.
     */
    private static RecyclerView allMediaGrid(BxMediaPickerFragment picker) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment page : picker.getChildFragmentManager().getFragments()) {
                if (page instanceof AllMediaFragment && page.getView() != null) {
                    RecyclerView grid = page.getView().findViewById(R.id.Y);
                    if (grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2) {
                        return grid;
                    }
                }
            }
            Thread.sleep(50);
        }
        // Failing here with a message names the cause, rather than leaving a null to break a later
        // line.
        throw new AssertionError("the all-media page never listed the photos");
    }

    private ImagePickerViewModel viewModel;
    private BxMediaPickerFragment picker;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The provider must be registered before put, since each insert goes through the content
        // resolver to it.
        Robolectric.setupContentProvider(AlbumMediaStoreTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        put(app, "a.jpg", "camera");
        put(app, "b.jpg", "screenshots");
        // Ids 1 and 2 are the ids the two inserted rows are expected to get, in insertion order;
        // each stream holds a single byte.
        for (long id = 1; id <= 2; id++) {
            // The photos' files, as the media store opens them.
            shadowOf(app.getContentResolver()).registerInputStream(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id),
                    new ByteArrayInputStream(new byte[] {1}));
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The picker's host keeps the picks in the shared view model.
        viewModel = new ViewModelProvider(activity).get(ImagePickerViewModel.class);
        // The selection is set before the picker is added, so it is already present when the
        // picker starts.
        viewModel.selectedCollection.setValue(new SelectedItemCollection(app));
        picker = new BxMediaPickerFragment();
        // commitNow adds the picker synchronously, so its view exists when setUp returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();
    }

    /**
     * Measures at an exact width of 1080 and a height of at most 1920, then lays the list out at
     * its measured height. Without this step the list has no child views to click.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    @Test
    public void aCheckedPhotoCountsOnTheDoneButton() throws Exception {
        RecyclerView grid = allMediaGrid(picker);
        layOut(grid);
        // The first child is the first grid cell; this click must leave exactly one photo picked,
        // as the count below checks.
        grid.getChildAt(0).findViewById(R.id.o).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, viewModel.selectedCollection.getValue().count());
        TextView done = picker.requireView().findViewById(R.id.t0);
        // The number of picks shows in the label, so one pick gives 完成(1), and the view is enabled
        // once something is picked.
        assertEquals("完成(1)", done.getText().toString());
        assertTrue(done.isEnabled());
    }

    @Test
    public void anAlbumPickedInThePopupNamesThePicker() throws Exception {
        // Called only to wait for the photos to load before the albums popup is opened.
        allMediaGrid(picker);
        picker.requireView().findViewById(R.id.L).performClick();
        AlbumPopupWindow popup = picker.getAlbumPopupWindow();
        // The click above must open the albums popup before its list is read.
        assertTrue(popup.popupWindow.isShowing());
        RecyclerView albums = (RecyclerView) popup.findViewById(R.id.W);
        layOut(albums);
        View screenshots = null;
        // Scans the laid-out rows for the one named screenshots. If no row matches, screenshots
        // stays null and the click below throws, which fails the test.
        for (int i = 0; i < albums.getChildCount(); i++) {
            TextView name = albums.getChildAt(i).findViewById(R.id.n0);
            if ("screenshots".contentEquals(name.getText())) {
                screenshots = albums.getChildAt(i);
            }
        }
        screenshots.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The picked album's name shows in the picker and matches the display name of the view
        // model's album.
        assertEquals("screenshots", ((TextView) picker.requireView().findViewById(R.id.x0)).getText().toString());
        assertEquals("screenshots", viewModel.allAlbum.getValue().getDisplayName(picker.requireContext()));
    }
}
