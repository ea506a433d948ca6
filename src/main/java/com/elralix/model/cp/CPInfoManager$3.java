package com.elralix.model.cp;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.model.cp.enity.PracticeCpInfo1;
import com.elralix.model.net.ApiSubscriberBase;

/**
 * Subscriber without a callback; its only extra job is releasing the requesting flag.
 */
public class CPInfoManager$3 extends ApiSubscriberBase {

    public CPInfoManager manager;

    public void onCpInfoLoaded(PracticeCpInfo1 data) {
        AppMethodBeat.i(35508);
        super.onSuccess(data);
        manager.updateCpInfo(data, true);
        // Cleared after the update on both success and error, so another request can start.
        CPInfoManager.getRequesting(manager).getAndSet(false);
        AppMethodBeat.o(35508);
    }

    @Override
    public void onError(Throwable e) {
        AppMethodBeat.i(35512);
        super.onError(e);
        CPInfoManager.getRequesting(manager).getAndSet(false);
        AppMethodBeat.o(35512);
    }

    @Override
    public void onSuccess(Object o) {
        AppMethodBeat.i(35513);
        onCpInfoLoaded((PracticeCpInfo1) o);
        AppMethodBeat.o(35513);
    }
}
