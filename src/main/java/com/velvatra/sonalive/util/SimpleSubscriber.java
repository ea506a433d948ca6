/*
 * Folds RxJava's onNext and onError into one onResult(success, value) call. Each item reports true
 * with the item, an error reports false with null, and completion reports nothing.
 */
package com.velvatra.sonalive.util;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class SimpleSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        onResult(false, null);
    }

    @Override
    public void onNext(T t) {
        onResult(true, t);
    }

    protected abstract void onResult(boolean success, T t);

}
