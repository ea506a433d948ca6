package com.elralix.model.diamond.api;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.rx.SimpleSubscriber;

import java.util.List;

/**
 * Passes errors to SimpleSubscriber unchanged; all other callbacks come from the parent.
 */
public class DiamondIconDownLoader$1 extends SimpleSubscriber<List<DiamondLevelModel>> {
    @Override
    public void onError(Throwable t) {
        AppMethodBeat.i(36001);
        super.onError(t);
        AppMethodBeat.o(36001);
    }
}
