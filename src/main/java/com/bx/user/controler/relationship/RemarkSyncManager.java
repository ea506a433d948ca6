/*
 * Inserts a remark entity into the local database on an RxJava io-scheduler thread and returns at
 * once. The caller gets no signal of success or failure.
 */
package com.bx.user.controler.relationship;

import com.bx.repository.database.BXDatabase;
import com.bx.repository.database.entity.RemarkEntity;
import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class RemarkSyncManager {
    public static void saveRemark(RemarkEntity entity) {
        AppMethodBeat.i(8299);
        // The Observable emits no items, only completion after the insert. Because subscribe() has
        // no error handler, a failing insert goes to RxJava's global error handler.
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            AppMethodBeat.i(8307);
            BXDatabase.getDatabase().getDao().insertRemarks(entity);
            e.onComplete();
            AppMethodBeat.o(8307);
        }).subscribeOn(Schedulers.io()).subscribe();
        AppMethodBeat.o(8299);
    }
}
