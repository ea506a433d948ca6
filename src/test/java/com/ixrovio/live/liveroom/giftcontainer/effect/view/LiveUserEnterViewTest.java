/*
 * Runs LiveUserEnterView through its whole show cycle on fake time. The RxJava computation
 * scheduler is replaced by a TestScheduler, so the stay passes only when the test advances it. The
 * main looper is idled to play the entering and leaving animations. The view is attached to an
 * activity's content before animateIn, and the next action counts calls to show that it fires only
 * after the stay.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.velvatra.lux.utils.LuxScreenUtil;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An enter notice slides in, stays its time, slides out to the left and hands on to the next one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveUserEnterViewTest {

    @After
    public void resetSchedulers() {
        // Clears the scheduler handlers set in the test so later tests get the real schedulers.
        RxJavaPlugins.reset();
    }

    @Test
    public void staysThenLeavesAndHandsOn() throws Exception {
        TestScheduler time = new TestScheduler();
        // Any delay the view schedules on the computation scheduler now waits until time is
        // advanced by hand.
        RxJavaPlugins.setComputationSchedulerHandler(s -> time);
        // trampoline runs io work at once on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveUserEnterView view = new LiveUserEnterView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        int[] next = {0};
        view.setNextAction(() -> {
            next[0]++;
            return kotlin.Unit.INSTANCE;
        });
        // Starting at alpha 0 makes the 1f asserted after the animation proof that the fade-in
        // ran.
        view.setAlpha(0f);
        view.animateIn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1f, view.getAlpha(), 0.001f);
        assertEquals(0, next[0]);

        // One second of fake time ends the stay; the looper is then idled so the leaving animation
        // plays.
        time.advanceTimeBy(1000, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, next[0]);
        // Sliding out to the left by a full screen width leaves translationX at minus the screen
        // width.
        assertEquals(-LuxScreenUtil.INSTANCE.getScreenWidth(), view.getTranslationX(), 0.001f);
    }
}
