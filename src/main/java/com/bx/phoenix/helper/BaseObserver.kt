/*
 * Base for room observers: it keeps the service and its room id, and lazily creates one Handler
 * whose queued work release clears through removeCallbacks.
 */
package com.bx.phoenix.helper

import android.os.Handler
import androidx.annotation.CallSuper
import com.bx.phoenix.sona.SonaRoomService
import com.bx.soraka.trace.core.AppMethodBeat

open class BaseObserver(service: SonaRoomService) {

    val roomService = service
    val roomId = service.roomId
    /**
     * Handler() binds to the Looper of the thread that first reads handler, not the thread that
     * built the observer.
     */
    private val handlerLazy = lazy { Handler() }

    val handler: Handler get() {
        AppMethodBeat.i(584)
        val value = handlerLazy.value
        AppMethodBeat.o(584)
        return value
    }

    @CallSuper
    open fun release() {
        AppMethodBeat.i(589)
        removeCallbacks()
        AppMethodBeat.o(589)
    }

    @CallSuper
    open fun removeCallbacks() {
        AppMethodBeat.i(593)
        handler.removeCallbacksAndMessages(null)
        AppMethodBeat.o(593)
    }
}
