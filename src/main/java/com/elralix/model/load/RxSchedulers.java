package com.elralix.model.load;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    static {
        // The 37354 pair runs once, at class initialisation.
        AppMethodBeat.i(37354);
        FlowableTransformer flowableTransformer = flowable -> {
            // The 37353 pair runs each time the transformer is applied.
            AppMethodBeat.i(37353);
            Flowable io_main = flowable.m0(Schedulers.b()).T(AndroidSchedulers.a());
            AppMethodBeat.o(37353);
            return io_main;
        };
        AppMethodBeat.o(37354);
    }

}
