/*
 * Builds a BoxView from a Robolectric attribute set and checks the count badge: hidden for a count
 * of 1, showing the number for 5. It then swaps RxJava's computation scheduler for a
 * TestScheduler, so the countdown runs on virtual time instead of real seconds. The swap is undone
 * in finally.
 */
package com.ixrovio.live.liveroom.pendantcontainer.box.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.ixrovio.live.R;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

/**
 * The time box pendant: its count badge shows from two boxes on, and a box not yet to be opened
 * counts down in minutes and seconds until it is over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoxViewTest {

    @Test
    public void badgeAndCountdown() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        BoxView box = new BoxView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        TextView badge = box.findViewById(R.id.boxRedCount);
        box.setRedCount(1);
        assertEquals(View.GONE, badge.getVisibility());
        box.setRedCount(5);
        assertEquals("5", badge.getText().toString());

        TestScheduler clock = new TestScheduler();
        // The handler must be in place before startCountdown, so the countdown's timer is built on
        // the virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            int[] over = {0};
            box.startCountdown(false, 90, () -> {
                over[0]++;
                return kotlin.Unit.INSTANCE;
            });
            TextView time = box.findViewById(R.id.boxCountTime);
            // 90 seconds shows at once as 01:30, before any time passes.
            assertEquals("01:30", time.getText().toString());
            clock.advanceTimeBy(30, TimeUnit.SECONDS);
            // Idling the main looper lets any work that the tick handed to the main thread run
            // before the text is read.
            ShadowLooper.idleMainLooper();
            assertEquals("01:00", time.getText().toString());
            // 30 + 61 = 91 seconds passes the 90 second total, so the end callback has run exactly
            // once.
            clock.advanceTimeBy(61, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
            assertEquals(1, over[0]);
        } finally {
            // Reset in finally so the replaced scheduler never leaks into other tests, even when
            // an assertion fails.
            RxJavaPlugins.reset();
        }
    }
}
