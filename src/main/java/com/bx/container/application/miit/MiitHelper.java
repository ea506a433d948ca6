/*
 * Holds one MiitHelper in a holder class that is loaded on the first getInstance call; init passes
 * the context to Bus.dispatch under "/third/miit" and "init", discarding any Throwable.
 */
package com.bx.container.application.miit;

import android.content.Context;

import com.oblaria.core.Bus;
import com.bx.soraka.trace.core.AppMethodBeat;

public class MiitHelper {

    public static class Inner {
        public static final MiitHelper instance;

        static {
            AppMethodBeat.i(24815);
            instance = new MiitHelper();
            AppMethodBeat.o(24815);
        }
    }

    public static MiitHelper getInstance() {
        return Inner.instance;
    }

    public void init(Context context) {
        AppMethodBeat.i(24824);
        try {
            // Any Throwable thrown by the dispatch is swallowed, so callers get no signal that it
            // failed.
            Bus.dispatch(context, "/third/miit", "init", context);
        } catch (Throwable throwable) {
        }
        AppMethodBeat.o(24824);
    }
}
