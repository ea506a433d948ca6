package com.bx.basetimeline.timelineplayer;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.rx.SimpleSubscriber;

public final class PageListPlayManager$1 extends SimpleSubscriber {
    public PageListPlayManager.OnDisposableReady listener;

    public void notifyReady(String it) {
        AppMethodBeat.i(17617);
        if (listener != null) {
            listener.onReady(it);
        }
        AppMethodBeat.o(17617);
    }

    @Override
    public void onNext(Object next) {
        AppMethodBeat.i(17618);
        // Items must be Strings, since anything else throws ClassCastException. With no listener
        // set, items are dropped.
        notifyReady((String) next);
        AppMethodBeat.o(17618);
    }
}
