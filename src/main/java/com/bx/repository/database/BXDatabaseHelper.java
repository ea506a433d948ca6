/*
 * Wraps a background category save and a handful of ready-made Rx pieces around BXDatabase.
 * saveCategories queues the insert on the io scheduler and drops the result, so it returns before
 * any row is written. The Empty*Single classes emit an empty value as soon as they are subscribed.
 * The two Boolean observers cast each success value to Boolean before passing it on to
 * SimpleSingleObserver.
 */
package com.bx.repository.database;

import com.bx.repository.common.SimpleSingleObserver;
import com.bx.repository.database.entity.RecommendId;
import com.bx.repository.model.category.CategoryTableBean;
import com.bx.repository.model.recommend.RecommendItem;
import com.bx.repository.model.wywk.City;
import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BXDatabaseHelper {
    // 数据库相关
    public static void saveCategories(ArrayList<CategoryTableBean> list) {
        // The list is captured by reference, not copied, and inserted later on an io thread, so
        // callers must not modify it after this call. Errors reach SimpleSingleObserver, and the
        // true result is not read anywhere here.
        AppMethodBeat.i(13452);
        Single
                .just(list)
                .subscribeOn(Schedulers.io())
                .map(it -> {
                    AppMethodBeat.i(13455);
                    // Uses the captured list rather than the lambda's it; both point to the same
                    // object.
                    BXDatabase.getDatabase().getDao().insertCategories(list);
                    Boolean result = true;
                    AppMethodBeat.o(13455);
                    return result;
                })
                .subscribe(new SimpleSingleObserver<>());
        AppMethodBeat.o(13452);
    }

    /**
     * Emits a fresh empty ArrayList synchronously during subscribe and never signals an error.
     */
    public static final class EmptyCitiesSingle extends Single<ArrayList<City>> {
        @Override // io.reactivex.Single
        public void subscribeActual(SingleObserver<? super ArrayList<City>> singleObserver) {
            AppMethodBeat.i(13371);
            singleObserver.onSuccess(new ArrayList<>());
            AppMethodBeat.o(13371);
        }
    }

    public static final class EmptyRecommendItemsSingle extends Single<List<RecommendItem>> {
        @Override // io.reactivex.Single
        public void subscribeActual(SingleObserver<? super List<RecommendItem>> singleObserver) {
            AppMethodBeat.i(13373);
            singleObserver.onSuccess(new ArrayList<>());
            AppMethodBeat.o(13373);
        }
    }

    /**
     * onSuccess casts to Boolean before delegating, so a non-Boolean result throws
     * ClassCastException.
     */
    public static final class BooleanResultObserver extends SimpleSingleObserver {
        public void handleSuccess(Boolean result) {
            AppMethodBeat.i(13376);
            super.onSuccess(result);
            AppMethodBeat.o(13376);
        }

        @Override // com.bx.repository.common.SimpleSingleObserver, io.reactivex.SingleObserver
        public void onError(Throwable e) {
            AppMethodBeat.i(13377);
            super.onError(e);
            AppMethodBeat.o(13377);
        }

        @Override // com.bx.repository.common.SimpleSingleObserver, io.reactivex.SingleObserver
        public void onSuccess(Object result) {
            AppMethodBeat.i(13379);
            handleSuccess((Boolean) result);
            AppMethodBeat.o(13379);
        }
    }

    /**
     * Emits a RecommendId built from an empty string instead of an empty list.
     */
    public static final class EmptyRecommendIdSingle extends Single<RecommendId> {
        @Override // io.reactivex.Single
        public void subscribeActual(SingleObserver<? super RecommendId> singleObserver) {
            AppMethodBeat.i(13381);
            singleObserver.onSuccess(new RecommendId(""));
            AppMethodBeat.o(13381);
        }
    }

    /**
     * Follows exactly the same cast-and-forward path as BooleanResultObserver.
     */
    public static final class AnotherBooleanResultObserver extends SimpleSingleObserver {
        public void handleSuccess(Boolean result) {
            AppMethodBeat.i(13383);
            super.onSuccess(result);
            AppMethodBeat.o(13383);
        }

        @Override // com.bx.repository.common.SimpleSingleObserver, io.reactivex.SingleObserver
        public void onError(Throwable e) {
            AppMethodBeat.i(13384);
            super.onError(e);
            AppMethodBeat.o(13384);
        }

        @Override // com.bx.repository.common.SimpleSingleObserver, io.reactivex.SingleObserver
        public void onSuccess(Object result) {
            AppMethodBeat.i(13385);
            handleSuccess((Boolean) result);
            AppMethodBeat.o(13385);
        }
    }

    /**
     * Emits an empty category list synchronously on subscription.
     */
    public static final class EmptyCategoriesSingle extends Single<List<CategoryTableBean>> {
        @Override // io.reactivex.Single
        public void subscribeActual(SingleObserver<? super List<CategoryTableBean>> singleObserver) {
            AppMethodBeat.i(13388);
            singleObserver.onSuccess(new ArrayList<>());
            AppMethodBeat.o(13388);
        }
    }
}
