package com.velvatra.util.base.rx;

import io.reactivex.observers.DisposableObserver;

/**
 * The Observable counterpart of SimpleSubscriber: subclasses override only what they need. Items
 * and completion are ignored by default; errors are printed, not rethrown.
 */
public class SimpleObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
