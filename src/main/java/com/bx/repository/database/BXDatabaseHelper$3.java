package com.bx.repository.database;

import com.bx.repository.common.SimpleSingleObserver;
import com.bx.soraka.trace.core.AppMethodBeat;

public final class BXDatabaseHelper$3 extends SimpleSingleObserver {
    public void handleSuccess(Boolean bool) {
        AppMethodBeat.i(13376);
        // Calls super.onSuccess and not onSuccess below, which routes back here and would recurse
        // without end.
        super.onSuccess((Object) bool);
        AppMethodBeat.o(13376);
    }

    @Override // com.bx.repository.common.SimpleSingleObserver, io.reactivex.SingleObserver
    public void onError(Throwable th) {
        AppMethodBeat.i(13377);
        super.onError(th);
        AppMethodBeat.o(13377);
    }

    @Override // com.bx.repository.common.SimpleSingleObserver, io.reactivex.SingleObserver
    public void onSuccess(Object obj) {
        AppMethodBeat.i(13379);
        // Any value that is not a Boolean throws ClassCastException here.
        handleSuccess((Boolean) obj);
        AppMethodBeat.o(13379);
    }
}
