/*
 * Android view model that collects RxJava subscriptions in one CompositeDisposable, so subclasses
 * can register work with addDisposable() and have all of it disposed when the view model is
 * cleared.
 */
package com.bx.repository.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 包含 RxJava 订阅管理.
 */
public class RxViewModel extends AndroidViewModel {
    /**
     * One container per view model; addDisposable adds to it, and onCleared() disposes it only
     * after super.onCleared().
     */
    public final CompositeDisposable compositeDisposable;

    public RxViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(14573);
        compositeDisposable = new CompositeDisposable();
        AppMethodBeat.o(14573);
    }

    @Override
    public void onCleared() {
        AppMethodBeat.i(14576);
        super.onCleared();
        compositeDisposable.dispose();
        AppMethodBeat.o(14576);
    }

    /**
     * Once onCleared() has disposed the container, CompositeDisposable disposes anything added
     * later right away instead of keeping it.
     */
    public void addDisposable(Disposable disposable) {
        AppMethodBeat.i(14575);
        compositeDisposable.add(disposable);
        AppMethodBeat.o(14575);
    }
}
