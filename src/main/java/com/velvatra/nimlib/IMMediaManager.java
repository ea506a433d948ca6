/*
 * Declares a media manager with a private constructor; its single instance is created by the
 * holder class Inner when Inner is first initialized.
 */
package com.velvatra.nimlib;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.base.IIMMediaManager;

public class IMMediaManager implements IIMMediaManager {
    private IMMediaManager() {
    }

    private static class Inner {
        private static final IMMediaManager instance;

        static {
            AppMethodBeat.i(13358);
            instance = new IMMediaManager();
            AppMethodBeat.o(13358);
        }
    }
}
