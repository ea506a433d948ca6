/*
 * Replaces RxJava's computation scheduler with a TestScheduler and starts loading. It advances
 * virtual time in 200 ms steps, idling the main looper after each, and checks that the bar stalls
 * below 100 without ending. After complete and one more step, it checks the end callback, the
 * hidden view, full progress and the title text. The scheduler is reset after each test.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrovio.live.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The gobang game's loading bar: it stalls below 100 until the game has loaded, then ends and calls back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GobangProgressViewTest {

    @After
    public void resetSchedulers() {
        // Runs after every test, so the TestScheduler never leaks even when an assertion fails.
        RxJavaPlugins.reset();
    }

    @Test
    public void stallsBelowFullUntilCompleteThenEnds() {
        TestScheduler time = new TestScheduler();
        // Set before the view is built and loading starts, so any timer they create uses the
        // virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> time);
        GobangProgressView view = new GobangProgressView(RuntimeEnvironment.getApplication());
        ProgressBar bar = view.findViewById(R.id.preloadProgressBar);
        int[] ended = {0};
        view.startLoading(tick -> {
            ended[0]++;
            return kotlin.Unit.INSTANCE;
        });
        // 150 steps of 200 ms are 30 virtual seconds, and the looper is idled each step so
        // progress updates land.
        for (int i = 0; i < 150; i++) {
            time.advanceTimeBy(200, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, ended[0]);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(bar.getProgress() < 100);

        // Only complete lets the bar reach 100; one further 200 ms step is then enough for it to
        // finish, hide and call back once.
        view.complete();
        time.advanceTimeBy(200, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ended[0]);
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(100, bar.getProgress());
        assertEquals("游戏加载中 100%", ((TextView) view.findViewById(R.id.preloadTitle)).getText().toString());
    }
}
