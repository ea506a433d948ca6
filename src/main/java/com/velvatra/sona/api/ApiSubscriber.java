/*
 * Base RxJava subscriber for API flows: onNext passes each value to handleValue and onError passes
 * to handleError, both empty hooks that subclasses override; onComplete does nothing.
 */
package com.velvatra.sona.api;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.subscribers.DisposableSubscriber;

public class ApiSubscriber<T> extends DisposableSubscriber<T> {
    @Override
    public void onNext(T t) {
        AppMethodBeat.i(43569);
        handleValue(t);
        AppMethodBeat.o(43569);
    }

    /**
     * 回调接口返回数据
     */
    protected void handleValue(T value) {

    }

    @Override
    public void onError(Throwable t) {
        AppMethodBeat.i(43573);
        // Anything handleError throws is caught and dropped, so onError always returns normally.
        try {
            handleError(t);
        } catch (Throwable tt) {
        }
        AppMethodBeat.o(43573);
    }

    /**
     * 回调接口返回异常
     */
    protected void handleError(Throwable throwable) {

    }

    @Override
    public void onComplete() {

    }
}
