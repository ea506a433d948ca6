/*
 * A SingleObserver that ignores success and subscription and only prints the stack trace of any
 * error, so a Single can be fired without a custom observer.
 */
package com.bx.repository.common;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 不需要关心返回结果，只关心是否出错
 */
public class SimpleSingleObserver<T> implements SingleObserver<T> {
    @Override
    public void onError(Throwable e) {
        AppMethodBeat.i(12939);
        e.printStackTrace();
        AppMethodBeat.o(12939);
    }

    @Override
    public void onSuccess(T t) {

    }

    /**
     * The Disposable is not kept, so the subscription cannot be cancelled through this observer.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }
}
