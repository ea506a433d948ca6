/*
 * Holds only a companion whose init makes one paired AppMethodBeat call when the class is first
 * loaded.
 */
package com.ixrovio.beauty.dialog

import com.bx.soraka.trace.core.AppMethodBeat

class BeautyDialogFactory {
    companion object {
        init {
            AppMethodBeat.i(28509)
            AppMethodBeat.o(28509)
        }
    }
}
