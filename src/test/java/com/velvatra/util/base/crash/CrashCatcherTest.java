/*
 * Checks the order in which CrashCatcher hands on a crash. A recording handler is set as the
 * default first, so the catcher finds it when constructed, and the assertSame shows the catcher
 * then makes itself the default. Calling uncaughtException directly records the listener's entry
 * before the previous handler's. The field holds the default handler from before the test, and the
 * @After method puts it back.
 */
package com.velvatra.util.base.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A crash reaches the app's crash listener first and then the handler that was there before. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashCatcherTest {

    /**
     * Read when the test instance is created, so it holds the handler from before this test
     * changed anything.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void aCrashIsReportedThenPassedOn() {
        List<String> order = new ArrayList<>();
        // This handler has to be the default before CrashCatcher is constructed, because that is
        // the handler the catcher passes crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> order.add("previous:" + error.getMessage()));
        CrashCatcher catcher = new CrashCatcher();
        catcher.setCrashListener(error -> order.add("listener:" + error.getMessage()));

        assertSame(catcher, Thread.getDefaultUncaughtExceptionHandler());
        // Called directly with a new thread that is never started, so the test process does not
        // actually crash.
        catcher.uncaughtException(new Thread(), new IllegalStateException("boom"));

        // Two entries mean each handler ran exactly once.
        assertEquals(2, order.size());
        assertEquals("listener:boom", order.get(0));
        assertEquals("previous:boom", order.get(1));
    }
}
