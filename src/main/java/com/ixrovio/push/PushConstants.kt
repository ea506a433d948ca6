/*
 * An empty object whose initializer only makes the paired trace calls.
 */
package com.ixrovio.push

import com.bx.soraka.trace.core.AppMethodBeat

object PushConstants {

    init {
        AppMethodBeat.i(38968);
        AppMethodBeat.o(38968);
    }

}
