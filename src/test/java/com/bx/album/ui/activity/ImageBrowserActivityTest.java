/*
 * Robolectric test of the image browser, opened through the "/album/browse" route with an album
 * image type, three paths and a start position. It checks that the page label shows the position,
 * counted from one, over the count, and that the label follows the pager. Then the pager is laid
 * out so that a down and an up on the shown photo reach PhotoView, which should close the screen.
 * Lux is initialised in setUp before anything is built.
 */
package com.bx.album.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.album.R;
import com.bx.album.ui.ScrollViewPager;
import com.bx.album.ui.photo.zoom.PhotoView;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The image browser, opened through its route: the page label follows the pager, a tap on the photo closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageBrowserActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void theLabelFollowsThePagesAndATapCloses() {
        // The route's extras travel in the started Intent; the activity is built from that Intent
        // below, so it reads the same type, paths and position.
        ARouter.getInstance().build("/album/browse")
                .withString("image_type", "image_album")
                .withSerializable("photos", new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg")))
                .withInt("position", 1)
                .navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageBrowserActivity.class.getName(), started.getComponent().getClassName());
        ImageBrowserActivity page = Robolectric.buildActivity(ImageBrowserActivity.class, started).setup().get();

        TextView label = page.findViewById(R.id.o);
        // Position 1 counts from zero, so the label starts at "2/3".
        assertEquals("2/3", label.getText().toString());
        ScrollViewPager pager = page.findViewById(R.id.p);
        pager.setCurrentItem(2);
        // Idling runs the page change, after which the label should read "3/3".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", label.getText().toString());

        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        // The pager's last child is taken as the photo being shown.
        PhotoView photo = (PhotoView) pager.getChildAt(pager.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point make a tap. Their times start from
        // uptimeMillis, so they fit the looper's clock.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
