/*
 * Gives Flowable transformers for use with compose that run upstream work on the IO scheduler and
 * deliver results on the Android main thread.
 */
package com.mivomex.common.util;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {
    // 切换上游与下游调度线程的 transformer
    public static <T> FlowableTransformer<T, T> ioToMain() {
        FlowableTransformer<T, T> schedulersTransformer=observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return schedulersTransformer;
    }

    public static <T> FlowableTransformer<T, T> applySchedulers() {
        // Alias of ioToMain.
        return ioToMain();
    }
}
