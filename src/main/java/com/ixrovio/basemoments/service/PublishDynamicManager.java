package com.ixrovio.basemoments.service;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.HashSet;
import java.util.Set;

public class PublishDynamicManager {

    public interface IPublishSuccessCallBack {
        void onPublishSuccess();
    }

    public interface CheckLocalFunListener {
        void onCheckComplete();
    }

    /**
     * A HashSet holds each callback at most once, and its iteration order is unspecified.
     */
    private static final Set<IPublishSuccessCallBack> callbacks;

    static {
        AppMethodBeat.i(31353);
        callbacks = new HashSet<>();
        AppMethodBeat.o(31353);
    }

    public static void notifyPublishSuccess() {
        if (PatchDispatcher.dispatch(new Object[0], null, true, 1771, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(31344);
        if (callbacks.size() == 0) {
            AppMethodBeat.o(31344);
            return;
        }
        // Callbacks run on the calling thread. A callback that changes the set during iteration
        // makes the loop throw.
        for (IPublishSuccessCallBack callBack : callbacks) {
            callBack.onPublishSuccess();
        }
        AppMethodBeat.o(31344);
    }
}
