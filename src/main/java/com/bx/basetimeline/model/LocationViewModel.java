/*
 * View model extending RxViewModel, with the Application passed to the parent; it keeps no fields
 * of its own.
 */
package com.bx.basetimeline.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.repository.viewmodel.RxViewModel;
import com.bx.soraka.trace.core.AppMethodBeat;

public class LocationViewModel extends RxViewModel {

    public LocationViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(9501);
        new MutableLiveData<>();
        AppMethodBeat.o(9501);
    }

}
