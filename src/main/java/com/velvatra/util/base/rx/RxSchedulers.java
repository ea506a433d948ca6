/*
 * Supplies RxJava transformers for compose that run upstream work on the io scheduler and deliver
 * items on the Android main thread. The Flowable transformer is one shared instance cast to each
 * caller's element type, while the Observable one is built on every call and also moves disposal
 * to io.
 */
package com.velvatra.util.base.rx;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    @SuppressWarnings("unchecked")
    public static final FlowableTransformer<?, ?> flowableSchedulers;

    static {
        AppMethodBeat.i(10125);
        // The lambda never touches item values, so a single raw instance can serve every element
        // type; the unchecked cast in getFlowableSchedulers relies on that.
        flowableSchedulers =
                upstream -> {
                    AppMethodBeat.i(10122);

                    Flowable transformer = upstream
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                    AppMethodBeat.o(10122);
                    return transformer;
                };
        AppMethodBeat.o(10125);
    }

    @SuppressWarnings("unchecked")
    public static <T> FlowableTransformer<T, T> getFlowableSchedulers() {
        return (FlowableTransformer<T, T>) flowableSchedulers;
    }

    /**
     * A new transformer is built on every call. Subscription and disposal run on Schedulers.io(),
     * and results are delivered on the Android main thread.
     */
    public static <T> ObservableTransformer<T, T> observableSchedulers() {
        AppMethodBeat.i(10117);
        ObservableTransformer transformer = observable -> {
            AppMethodBeat.i(10120);
            Observable scheduled = observable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            AppMethodBeat.o(10120);
            return scheduled;
        };
        AppMethodBeat.o(10117);
        return transformer;
    }
}
