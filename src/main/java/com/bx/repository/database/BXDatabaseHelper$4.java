package com.bx.repository.database;

import com.bx.repository.database.entity.RecommendId;
import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

/**
 * Emits a RecommendId built from an empty string, because a Single cannot emit null.
 */
public final class BXDatabaseHelper$4 extends Single<RecommendId> {
    @Override // io.reactivex.Single
    public void subscribeActual(SingleObserver<? super RecommendId> singleObserver) {
        AppMethodBeat.i(13381);
        singleObserver.onSuccess(new RecommendId(""));
        AppMethodBeat.o(13381);
    }
}
