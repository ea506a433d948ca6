/*
 * Handler for a stream of errors. apply hands the stream to createRetryFlowable, which flat-maps
 * each error into retryOrFail. retryOrFail returns either a timer that emits after delayMillis or
 * the error itself once maxRetries is used up. retryCount is shared instance state that nothing in
 * this class resets, so one instance's budget covers every stream it handles.
 */
package com.bx.im.resource.helper;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

public class RetryWithDelay implements Function<Flowable<? extends Throwable>, Publisher<?>> {
    public final int maxRetries;
    public final int delayMillis;
    public int retryCount;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    public Flowable<?> createRetryFlowable(final Flowable<? extends Throwable> attempts) {
        AppMethodBeat.i(44280);
        Flowable<?> flowable = attempts.flatMap(
                throwable -> retryOrFail(throwable)
        );
        AppMethodBeat.o(44280);
        return flowable;
    }

    private Publisher<?> retryOrFail(Throwable throwable) throws Exception {
        AppMethodBeat.i(44282);
        // The pre-increment counts this failure before the comparison. With maxRetries 3, failures
        // 1 to 3 get a delay and the 4th is returned as an error. With maxRetries 0, the first
        // error passes straight through.
        if (++retryCount <= maxRetries) {
            Flowable<Long> flowable = Flowable.timer(delayMillis, TimeUnit.MILLISECONDS);
            AppMethodBeat.o(44282);
            return flowable;
        }
        // 超过最大重试次数，直接返回异常
        Flowable<?> flowable = Flowable.error(throwable);
        AppMethodBeat.o(44282);
        return flowable;
    }

    @Override
    public Publisher<?> apply(Flowable<? extends Throwable> flowable) throws Exception {
        AppMethodBeat.i(44281);
        Flowable<?> flowable1 = createRetryFlowable(flowable);
        AppMethodBeat.o(44281);
        return flowable1;
    }
}
