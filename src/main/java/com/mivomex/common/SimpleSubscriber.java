/*
 * Turns an RxJava stream into one success-or-failure callback: each emitted item arrives as
 * onResult(true, item), and an error as onResult(false, null). Completion reports nothing.
 */
package com.mivomex.common;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * 普通订阅，处理成功、失败回调
 */
public abstract class SimpleSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onError(Throwable th) {
        onResult(false, null);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T t) {
        onResult(true, t);
    }

    public abstract void onResult(boolean success, T t);
}
