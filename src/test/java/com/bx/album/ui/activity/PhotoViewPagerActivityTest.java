/*
 * Robolectric tests of the photo pager in picking mode. It gets two photos through the static
 * PhotoViewPagerActivity.mediaItems list, not through an Intent. The picking state lives in static
 * fields of BitmapUtil, so a test sets them before building the page, and tearDown puts back fixed
 * values and clears mediaItems. The first test checks the limit and the done button; the second
 * takes a page down and builds another to check that the photos are still shown.
 */
package com.bx.album.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.bx.album.R;
import com.bx.album.ui.CheckableImageView;
import com.bx.core.common.MediaItem;
import com.bx.core.utils.BitmapUtil;
import com.elralix.ui.widget.viewpager.ViewPagerFixed;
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

import java.util.ArrayList;

/** The photo pager in picking mode: the check mark picks up to the limit, the done button counts and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoViewPagerActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
    }

    @After
    public void tearDown() {
        // Put back after each test: the fields are static and would keep one test's values into
        // the next.
        BitmapUtil.enabled = true;
        BitmapUtil.paused = false;
        BitmapUtil.selectedCount = 0;
        BitmapUtil.maxCount = 5;
        BitmapUtil.selectedItems = new ArrayList<>();
        PhotoViewPagerActivity.mediaItems = null;
    }

    /** Two photos handed to the preview as its callers do, through the static list. */
    private static ArrayList<MediaItem> twoPhotos() {
        ArrayList<MediaItem> items = new ArrayList<>();
        // Ids "1" and "2", each with a path made from its id.
        for (String id : new String[]{"1", "2"}) {
            MediaItem item = new MediaItem();
            item.id = id;
            item.filePath = "/sdcard/" + id + ".jpg";
            items.add(item);
        }
        PhotoViewPagerActivity.mediaItems = items;
        return items;
    }

    @Test
    public void pickingStopsAtTheLimitAndDoneCloses() {
        // maxCount 1 makes a pick of the second photo go over the limit.
        BitmapUtil.enabled = false;
        BitmapUtil.paused = true;
        BitmapUtil.maxCount = 1;
        twoPhotos();
        PhotoViewPagerActivity page = Robolectric.buildActivity(PhotoViewPagerActivity.class).setup().get();
        CheckableImageView check = page.findViewById(R.id.right_title_button);
        TextView done = page.findViewById(R.id.tv_title_send_photo);

        check.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(check.isChecked());
        assertEquals(1, BitmapUtil.selectedItems.size());
        // The done label carries the count as a string: "1" after the first pick.
        assertEquals(page.getString(R.string.done_with_count, "1"), done.getText().toString());

        ViewPagerFixed pager = page.findViewById(R.id.h0);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Second page, second photo: the pick is refused at the limit, so the mark stays off and
        // the count stays at one.
        check.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(check.isChecked());
        assertEquals(1, BitmapUtil.selectedCount);

        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        // Done closes the page with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void aPageTheSystemMakesAgainStillShowsThePhotos() {
        ArrayList<MediaItem> items = twoPhotos();
        // the system takes the page down without finishing it, as on turning the screen, and makes it again
        Robolectric.buildActivity(PhotoViewPagerActivity.class).setup().pause().stop().destroy();
        PhotoViewPagerActivity page = Robolectric.buildActivity(PhotoViewPagerActivity.class).setup().get();
        assertEquals(2, items.size());
        ViewPagerFixed pager = page.findViewById(R.id.h0);
        // Two pages, one for each photo of the static list.
        assertEquals(2, pager.getAdapter().getCount());
    }
}
