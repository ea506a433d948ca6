/*
 * Checks PreloadService's two executors. Five tasks on the single-thread queue append their index
 * and thread, and one pool task appends its thread. A latch of six lets the test wait for all of
 * them. The recorded order must equal submission order, and no recorded thread may be the main
 * looper's thread.
 */
package com.velvatra.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Preload work handed to the service runs off the main thread, the single-thread queue in order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreloadServiceTest {

    @Test
    public void queuedWorkRunsInOrderOffTheMainThread() throws Exception {
        PreloadService service = PreloadService.getInstance();
        // Synchronized because the tasks add from worker threads.
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        List<Thread> threads = Collections.synchronizedList(new ArrayList<>());
        // Five queued tasks plus the one pool task.
        CountDownLatch done = new CountDownLatch(6);
        for (int i = 0; i < 5; i++) {
            int n = i;
            service.executeOnSingleThread(() -> {
                order.add(n);
                threads.add(Thread.currentThread());
                done.countDown();
            });
        }
        service.executeOnPool(() -> {
            threads.add(Thread.currentThread());
            done.countDown();
        });
        // Waits up to ten seconds; false means some task never ran.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(List.of(0, 1, 2, 3, 4), order);
        for (Thread thread : threads) {
            assertNotSame(Looper.getMainLooper().getThread(), thread);
        }
    }
}
