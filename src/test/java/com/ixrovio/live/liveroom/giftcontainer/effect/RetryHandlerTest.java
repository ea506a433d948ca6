/*
 * Checks RetryHandler when it is passed to retryWhen with a limit of 2. A source that always fails
 * is subscribed again twice, and then its own error passes through. The retry count and the error
 * message are written onto the shared ReportEvent. The last step sends the same event, with an
 * empty address, through EffectHelper's load and expects the empty-address error.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Flowable;

/** A failed effect download is tried again twice, then fails with its error; an empty address is not tried again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetryHandlerTest {

    @Test
    public void retriesTwiceThenFailsAndSkipsEmptyAddress() {
        ReportEvent event = new ReportEvent.Builder().build();
        AtomicInteger attempts = new AtomicInteger();
        // defer runs its lambda on every subscription, so attempts counts the first try and each
        // resubscription that RetryHandler asks for.
        Flowable.defer(() -> {
            attempts.incrementAndGet();
            return Flowable.<String>error(new Throwable("timeout"));
        }).retryWhen(new RetryHandler(event, 2)).test().awaitDone(5, TimeUnit.SECONDS).assertErrorMessage("timeout");
        // 3 attempts is 1 first subscription plus 2 retries, the limit passed to RetryHandler.
        assertEquals(3, attempts.get());
        assertEquals(2, event.getRetryCount());
        assertEquals("timeout", event.getErrorMessage());

        // The event is reused, now with an empty address, for EffectHelper's load path.
        event.setUrl("");
        EffectHelper.INSTANCE.loadSpecialSourceAndRetry(event).test().awaitDone(5, TimeUnit.SECONDS)
                .assertErrorMessage("[URL_EMPTY_ERROR]");
    }
}
