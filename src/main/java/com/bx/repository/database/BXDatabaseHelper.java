package com.bx.repository.database;

import com.bx.repository.common.SimpleSingleObserver;
import com.bx.repository.model.category.CategoryTableBean;
import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class BXDatabaseHelper {
    // 数据库相关
    public static void saveCategories(ArrayList<CategoryTableBean> list) {
        // Returns without waiting. The insert runs inside map once the chain is subscribed, and
        // any failure goes to SimpleSingleObserver.
        AppMethodBeat.i(13452);
        Single
                .just(list)
                .subscribeOn(Schedulers.io())
                .map(it -> {
                    AppMethodBeat.i(13455);
                    BXDatabase.getDatabase().getDao().insertCategories(list);
                    // map must return a value, because RxJava rejects null, so true stands for a
                    // finished insert.
                    Boolean result = true;
                    AppMethodBeat.o(13455);
                    return result;
                })
                .subscribe(new SimpleSingleObserver<>());
        AppMethodBeat.o(13452);
    }


}
