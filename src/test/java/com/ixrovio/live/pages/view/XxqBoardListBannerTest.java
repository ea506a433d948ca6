/*
 * Checks the auto-turning of XxqBoardListBanner. Its image loader builds TextViews, so each page
 * shows its path string and no images are loaded. After update with two boards, the ViewPager (the
 * banner's first child) has four pages and starts on page 1, the first real board. Each 2100 ms
 * idle of the main looper's clock lets one turn happen. A finger down stops the turns, and a
 * cancel restarts them; both tests build the banner the same way.
 */
package com.ixrovio.live.pages.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elralix.ui.widget.banner.loader.ImageLoaderInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

/** The board banner of the live list: its pages turn by themselves, wrap around, and hold while touched. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XxqBoardListBannerTest {

    @Test
    public void pagesTurnAndWrapAndHoldWhileTouched() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XxqBoardListBanner banner = new XxqBoardListBanner(activity);
        // createImageView gives each page a TextView, and displayImage writes the page's path into
        // it as text.
        banner.setImageLoader(new ImageLoaderInterface<TextView>() {
            @Override
            public TextView createImageView(Context context) {
                return new TextView(context);
            }

            @Override
            public void displayImage(Context context, Object path, TextView view) {
                view.setText((String) path);
            }
        });
        activity.setContentView(banner);
        // Each entry reaches displayImage as the path of one page.
        banner.update(Arrays.asList("week", "rich"));
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Two boards give four pages: a copy of the last, the two boards, a copy of the first.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // One turn per 2100 ms: page 1 goes to 2, then 2 goes to 3, the copy of the first board.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(2, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(3, pager.getCurrentItem());
        // From the first board's copy the banner jumps back to the first board and turns on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(2, pager.getCurrentItem());

        long now = SystemClock.uptimeMillis();
        // Both the down time and the event time are the current uptime, and no up or cancel
        // follows.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0));
        // Five seconds, more than two turns' worth, pass with the finger still down, and the page
        // stays at 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void pagesTurnAgainOnceTheListTakesTheGestureOver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XxqBoardListBanner banner = new XxqBoardListBanner(activity);
        banner.setImageLoader(new ImageLoaderInterface<TextView>() {
            @Override
            public TextView createImageView(Context context) {
                return new TextView(context);
            }

            @Override
            public void displayImage(Context context, Object path, TextView view) {
                view.setText((String) path);
            }
        });
        activity.setContentView(banner);
        banner.update(Arrays.asList("week", "rich"));
        // The pager starts at page 1, as in the first test.
        ViewPager pager = (ViewPager) banner.getChildAt(0);

        // A vertical drag: the scrolling list intercepts it and the banner gets a cancel.
        long now = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0));
        // The cancel right after the down ends the hold. One turn later the pager has moved from 1
        // to 2, so turns resume without an up event.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 5f, 5f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(2, pager.getCurrentItem());
    }
}
