package com.ixrovio.network

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 显性异常处理
 */
class ConductApiException {
    companion object {
        /**
         * Runs once, when the companion is first used. The i/o pair shares one id.
         */
        init {
            AppMethodBeat.i(245);
            AppMethodBeat.o(245);
        }
    }
}
