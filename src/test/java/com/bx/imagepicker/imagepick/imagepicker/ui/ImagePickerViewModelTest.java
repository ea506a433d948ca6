/*
 * Tests the picker's selection through SelectedItemCollection and ImagePickerViewModel, with the
 * shared SelectionSpec set per test and reset in tearDown. isAcceptable returns null when an item
 * may be added and non-null when it is refused. In the first test, two images are picked, so a
 * video is refused. Handing a video through selectItems replaces the view model's collection with
 * one holding only that video, after which images conflict and further videos are accepted. In the
 * second test, a limit of one refuses a second image until the first is removed.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bx.imagepicker.imagepick.imagepicker.collection.SelectedItemCollection;
import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;
import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The picker's shared selection: a video handed back by the crop or edit screen replaces the picks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImagePickerViewModelTest {

    @After
    public void tearDown() {
        // SelectionSpec is a shared singleton, so the limits set by a test are reset to keep them
        // from reaching the next one.
        SelectionSpec.getSharedInstance().resetDefaults();
    }

    /**
     * Builds a bare album item from only an id and a MIME type, which is all these checks read.
     */
    private static AlbumItem item(long id, String mimeType) {
        AlbumItem item = new AlbumItem();
        item.id = id;
        item.mimeType = mimeType;
        return item;
    }

    @Test
    public void aPickedVideoReplacesTheImagesAndShutsImagesOut() {
        Application app = RuntimeEnvironment.getApplication();
        SelectionSpec.getSharedInstance().maxSelectable = 9;
        ImagePickerViewModel viewModel = new ImagePickerViewModel(app);
        SelectedItemCollection collection = new SelectedItemCollection(app);
        viewModel.selectedCollection.setValue(collection);
        AlbumItem first = item(1, "image/jpeg");
        AlbumItem second = item(2, "image/png");
        collection.add(first);
        collection.add(second);
        // Check numbers follow pick order starting at 1, so the second image picked is number 2.
        assertEquals(2, collection.checkedNumOf(second));
        assertFalse(collection.isVideoSelectable());
        // A non-null answer means refusal: with images picked, a video cannot join them.
        assertNotNull(collection.isAcceptable(item(3, "video/mp4")));

        AlbumItem video = item(4, "video/mp4");
        viewModel.selectItems(Arrays.asList(video), 2);

        // selectItems sets a new collection on the LiveData, so the value is read again rather
        // than reusing the earlier collection.
        SelectedItemCollection after = viewModel.selectedCollection.getValue();
        assertEquals(Arrays.asList(video), after.asList());
        // The first image is gone from the replaced selection and reports UNCHECKED.
        assertEquals(SelectedItemCollection.UNCHECKED, after.checkedNumOf(first));
        assertTrue(after.isVideoSelectable());
        assertTrue(after.hasTypeConflict(first));
        // With a video selected, another video is accepted.
        assertNull(after.isAcceptable(item(5, "video/mp4")));
    }

    @Test
    public void theLimitRefusesOneMore() {
        Application app = RuntimeEnvironment.getApplication();
        SelectionSpec.getSharedInstance().maxSelectable = 1;
        SelectedItemCollection collection = new SelectedItemCollection(app);
        collection.add(item(1, "image/jpeg"));
        // maxSelectable is 1, so one pick already reaches the limit and the next image is refused.
        assertTrue(collection.maxSelectableReached());
        assertNotNull(collection.isAcceptable(item(2, "image/jpeg")));
        // A fresh item with the same id and type removes the one added, so the collection matches
        // items by value rather than by reference.
        collection.remove(item(1, "image/jpeg"));
        assertNull(collection.isAcceptable(item(2, "image/jpeg")));
    }
}
