/*
 * Deprecated generic view model over RxViewModel tagged with IViewModel; init is an empty hook,
 * and the constructor passes the Application to the superclass.
 */
package com.bx.core.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.repository.viewmodel.RxViewModel;
import com.bx.soraka.trace.core.AppMethodBeat;

@Deprecated
public class BaseSingeViewModel<T> extends RxViewModel implements IViewModel<T> {

    public BaseSingeViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(6475);
        new MutableLiveData<>();
        AppMethodBeat.o(6475);
    }

    public void init() {
    }


}
