/*
 * Provides RxJava transformers, applied with compose, that run upstream work on the IO scheduler
 * and deliver results on the Android main thread.
 */
package com.bx.repository.net;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> getObservableTransformer() {
        AppMethodBeat.i(14506);

        ObservableTransformer<T, T> observableObservableTransformer = upstream -> {
            AppMethodBeat.i(14509);
            // A new transformer is built on each call, and disposal also happens on the IO
            // scheduler.
            Observable observable = upstream.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            AppMethodBeat.o(14509);
            return observable;
        };

        AppMethodBeat.o(14506);

        return observableObservableTransformer;
    }


    /**
     * One shared instance serves every type, since it only adds schedulers and never touches
     * items; unlike the Observable version it does not set unsubscribeOn.
     */
    public static final FlowableTransformer<?, ?> flowableTransformer = upstream -> {
        AppMethodBeat.i(14518);
        Flowable observable = upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        AppMethodBeat.o(14518);
        return observable;
    };

    public static <T> FlowableTransformer<T, T> getFlowableTransformer() {
        // Casts the shared wildcard instance to the caller's type; items pass through unchanged.
        return (FlowableTransformer<T, T>) flowableTransformer;
    }

    public static <T> FlowableTransformer<T, T> flowableTransformer() {
        return getFlowableTransformer();
    }

    public interface StateLayoutCallback {
    }


}
