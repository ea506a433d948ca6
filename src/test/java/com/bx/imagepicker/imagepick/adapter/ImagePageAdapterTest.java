/*
 * Loads one picked image through ImagePageAdapter and checks that the result is applied only on
 * the main thread. A 40 by 30 PNG is written to the cache dir and wrapped in an ImageItem. Page 0
 * is then instantiated into a bare FrameLayout. In the first phase the main looper is not run, and
 * the test waits until work is queued on it or the progress bar changes. Throughout, the bar must
 * stay visible with no drawable. In the second phase the looper is drained repeatedly until the
 * bar is GONE and the photo has a drawable. Both phases share one 10 s deadline.
 */
package com.bx.imagepicker.imagepick.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.data.model.image.ImageItem;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** The picked images' pager: a page loads its image and then drops its loading bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImagePageAdapterTest {

    @Test
    public void aLoadedPageShowsItsImageFromTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        File image = new File(app.getCacheDir(), "picked_page.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Quality 100 is ignored for PNG, which is lossless; the file only needs to be a
            // decodable image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = image.getAbsolutePath();
        ImagePageAdapter adapter = new ImagePageAdapter(new ArrayList<>(Collections.singletonList(item)));
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Drains anything already queued, so that a non-idle looper below means the load has
        // posted its result.
        main.idle();

        View page = (View) adapter.instantiateItem(new FrameLayout(app), 0);
        ProgressBar progress = page.findViewById(R.id.progress_bar);
        ImageView photo = page.findViewById(R.id.photo_view);
        // the load ends on Glide's worker thread, which leaves the page's views to the main thread
        long end = System.currentTimeMillis() + 10_000;
        // Sleeps without running the main looper. The loop ends once work is queued there, the bar
        // changes off the main thread, or the deadline passes.
        while (main.isIdle() && progress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Still visible and empty here shows that nothing touched the views before the main looper
        // ran.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertNull(photo.getDrawable());

        // Each pass runs the queued main-thread work, which is where the bar is hidden and the
        // image set.
        while (progress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            main.idle();
            Thread.sleep(10);
        }
        assertEquals(View.GONE, progress.getVisibility());
        assertNotNull(photo.getDrawable());
    }
}
