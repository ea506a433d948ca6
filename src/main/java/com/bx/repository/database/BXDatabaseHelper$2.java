package com.bx.repository.database;

import com.bx.repository.model.recommend.RecommendItem;
import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Emits an empty recommend item list on subscribe and never errors, so callers always get a
 * non-null list.
 */
public final class BXDatabaseHelper$2 extends Single<List<RecommendItem>> {
    @Override // io.reactivex.Single
    public void subscribeActual(SingleObserver<? super List<RecommendItem>> singleObserver) {
        AppMethodBeat.i(13373);
        singleObserver.onSuccess(new ArrayList<>());
        AppMethodBeat.o(13373);
    }
}
