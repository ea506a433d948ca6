/*
 * Drives the LiveFreeTimer singleton with one TestScheduler used as both the computation and the
 * io scheduler, so a second of countdown passes only when tick advances it. One free gift with two
 * seconds is counted down to zero while an observer records each giftId:expireTime it hears; a
 * reset then starts it again. After each test the singleton is released and the RxJava hooks are
 * reset, so no timer state or scheduler carries into the next test.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixrovio.live.liveroom.giftcontainer.gift.bean.BaseGiftConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The free gifts' timer: each second a free gift's time goes down and its observers hear it; the
 * timer stops when none is left, and a reset gift starts again from its full time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveFreeTimerTest {

    private final TestScheduler clock = new TestScheduler();

    @After
    public void tearDown() {
        LiveFreeTimer.Companion.getInstance().release();
        RxJavaPlugins.reset();
    }

    @Test
    public void countsDownStopsAndRestartsOnReset() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> clock);
        LiveFreeTimer timer = LiveFreeTimer.Companion.getInstance();
        List<String> heard = new ArrayList<>();
        timer.registerFreeTimeObserver(true, (giftId, expireTime) -> heard.add(giftId + ":" + expireTime));
        // Gift id 7 with 2 seconds to run.
        timer.beginCountDown(Collections.singletonList(new BaseGiftConfig(7, 2L, 1, 0, 0, "", 0L, 0L)));
        // tick(0) runs the work due now without moving time.
        tick(0);
        tick(1);
        tick(1);
        tick(1);
        // Three one-second ticks give only two notices, 2 to 1 and 1 to 0; the third tick hears
        // nothing because the count has stopped at zero.
        assertEquals(List.of("7:1", "7:0"), heard);
        assertEquals(0L, timer.getExpireTimeById(7));

        timer.resetFreeTimeById(7);
        // The reset restores the gift's full two seconds at once, before any tick.
        assertEquals(2L, timer.getExpireTimeById(7));
        tick(0);
        // After the reset a zero-length tick is enough for the observer to hear 7:1 again.
        assertEquals("7:1", heard.get(heard.size() - 1));
    }

    /**
     * Advances fake time, runs the actions now due, then idles the main looper so any work posted
     * to the main thread runs before the asserts.
     */
    private void tick(int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        clock.triggerActions();
        ShadowLooper.idleMainLooper();
    }
}
