/*
 * Holds one process-wide switch for whether images should be compressed, created on the first
 * getInstance call. It starts true, so compression stays on until a caller sets it false.
 */
package com.yalantis.ucrop.util;

import com.bx.soraka.trace.core.AppMethodBeat;

public class CompressStatusManager {
    private static CompressStatusManager instance;
    private boolean isCompress = true;

    private CompressStatusManager() {
    }

    public static CompressStatusManager getInstance() {
        AppMethodBeat.i(28590);
        if (instance == null) {
            instance = new CompressStatusManager();
        }
        CompressStatusManager compressStatusManager = instance;
        AppMethodBeat.o(28590);
        return compressStatusManager;
    }

    public boolean isCompress() {
        return isCompress;
    }

    public void setCompress(boolean compress) {
        isCompress = compress;
    }
}
