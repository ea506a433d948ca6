/*
 * Factory that builds a new MediaSessionDelegateImp on every create call and returns it as the
 * interface; @JvmStatic lets Java call it directly.
 */
package com.velvatra.android.h5container.plugin.audio

import com.bx.soraka.trace.core.AppMethodBeat

import kotlin.jvm.JvmStatic

object MediaSessionDelegateManager {
    init {
        AppMethodBeat.i(7014)
        AppMethodBeat.o(7014)
    }

    @JvmStatic
    fun create(): IMediaSessionDelegate {
        AppMethodBeat.i(7012)
        val imp = MediaSessionDelegateImp()
        AppMethodBeat.o(7012)
        return imp
    }
}
