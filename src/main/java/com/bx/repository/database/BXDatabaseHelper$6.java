package com.bx.repository.database;

import com.bx.repository.model.category.CategoryTableBean;
import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Emits an empty category list on subscribe and never errors, so subscribers always get a non-null
 * list.
 */
public final class BXDatabaseHelper$6 extends Single<List<CategoryTableBean>> {
    @Override // io.reactivex.Single
    public void subscribeActual(SingleObserver<? super List<CategoryTableBean>> singleObserver) {
        AppMethodBeat.i(13388);
        singleObserver.onSuccess(new ArrayList<>());
        AppMethodBeat.o(13388);
    }
}
