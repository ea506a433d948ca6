package com.elralix.model.cp;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.model.cp.enity.PracticeCpInfo1;
import com.elralix.model.net.ApiSubscriberBase;

import kotlin.jvm.functions.Function1;

/**
 * Network subscriber that updates the manager and reports the outcome through callback.
 */
public class CPInfoManager$2 extends ApiSubscriberBase {

    public Function1 callback;
    public CPInfoManager manager;

    public void onCpInfoLoaded(PracticeCpInfo1 data) {
        AppMethodBeat.i(35499);
        super.onSuccess(data);
        manager.updateCpInfo(data, true);
        if (callback != null) {
            // Reports true only for non-null data, and a null result still clears the cached info.
            callback.invoke(data != null);
        }
        AppMethodBeat.o(35499);
    }

    @Override
    public void onError(Throwable e) {
        AppMethodBeat.i(35501);
        super.onError(e);
        if (callback != null) {
            // Errors leave the cached info untouched and report false.
            callback.invoke(Boolean.FALSE);
        }
        AppMethodBeat.o(35501);
    }

    @Override
    public void onSuccess(Object o) {
        AppMethodBeat.i(35504);
        // Any payload that is not a PracticeCpInfo1 throws ClassCastException here.
        onCpInfoLoaded((PracticeCpInfo1) o);
        AppMethodBeat.o(35504);
    }
}
