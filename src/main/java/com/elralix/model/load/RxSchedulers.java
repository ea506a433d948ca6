/*
 * Supplies a reusable FlowableTransformer that makes upstream work subscribe on the IO scheduler
 * and delivers emissions on the Android main thread.
 */
package com.elralix.model.load;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    /**
     * Apply it through compose(); each call builds a new transformer, and each use of that
     * transformer returns a new Flowable wrapping the given one.
     */
    public static <T> FlowableTransformer<T, T> ioToMain() {
        AppMethodBeat.i(37354);
        FlowableTransformer<T, T> flowableTransformer = flowable -> {
            AppMethodBeat.i(37353);
            Flowable<T> io_main = flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            AppMethodBeat.o(37353);
            return io_main;
        };
        AppMethodBeat.o(37354);
        return flowableTransformer;
    }

}
