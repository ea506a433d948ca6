package com.elralix.net.util;

import com.elralix.net.ApiServiceManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Makes a call on an API service off the main thread: the service is obtained from
 * {@link ApiServiceManager}, the call is made on an io thread, and its result comes on the main
 * thread when asked for.
 */
public class AsyncApiRequester {

    public static <S, R> Flowable<R> asyncRequest(Class<S> service, boolean onMainThread,
                                                  Function<S, Flowable<R>> call) {
        Flowable<R> flowable = Flowable.defer(() -> call.apply(ApiServiceManager.getInstance().obtainService(service)))
                .subscribeOn(Schedulers.io());
        return onMainThread ? flowable.observeOn(AndroidSchedulers.mainThread()) : flowable;
    }
}
