package com.bx.repository.database;

import com.bx.repository.model.wywk.City;
import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.ArrayList;

/**
 * Emits an empty city list as soon as it is subscribed and never fails.
 */
public final class BXDatabaseHelper$1 extends Single<ArrayList<City>> {
    @Override // io.reactivex.Single
    public void subscribeActual(SingleObserver<? super ArrayList<City>> singleObserver) {
        AppMethodBeat.i(13371);
        singleObserver.onSuccess(new ArrayList<>());
        AppMethodBeat.o(13371);
    }
}
