/*
 * Subscriber base whose item and completion callbacks do nothing and whose errors are only printed
 * to standard error; subclasses override onNext or onComplete to use results.
 */
package com.velvatra.util.base.rx;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.subscribers.DisposableSubscriber;

public class SimpleSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable t) {
        AppMethodBeat.i(10139);
        t.printStackTrace();
        AppMethodBeat.o(10139);
    }

    @Override
    public void onNext(T t) {
    }
}
