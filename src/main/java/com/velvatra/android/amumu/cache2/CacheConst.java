/*
 * Declares no members; its static initializer only makes the AppMethodBeat pair of calls.
 */
package com.velvatra.android.amumu.cache2;

import com.bx.soraka.trace.core.AppMethodBeat;

public class CacheConst {
    static {
        AppMethodBeat.i(6582);
        AppMethodBeat.o(6582);
    }
}
