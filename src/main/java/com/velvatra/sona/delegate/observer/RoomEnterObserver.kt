/*
 * Wraps the SonaRoomCallback given at construction. It forwards onSuccess with its roomId and
 * onFailure with code and message, all unchanged. A null callback drops both.
 */
package com.velvatra.sona.delegate.observer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.SonaRoomCallback

internal class RoomEnterObserver(private var callback: SonaRoomCallback?) : SonaRoomCallback {

    override fun onSuccess(roomId: String) {
        AppMethodBeat.i(50002);
        callback?.onSuccess(roomId)
        AppMethodBeat.o(50002);
    }

    override fun onFailure(code: Int, message: String?) {
        AppMethodBeat.i(50003);
        callback?.onFailure(code, message)
        AppMethodBeat.o(50003);
    }
}
