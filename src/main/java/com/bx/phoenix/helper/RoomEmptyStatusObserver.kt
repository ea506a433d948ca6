/*
 * Turns the configured emptyCheckMillis into a countdown of intervalMs steps, which
 * RoomEmptyStatusTask decrements once per run.
 */
package com.bx.phoenix.helper

import com.bx.phoenix.sona.SonaRoomService
import com.bx.soraka.trace.core.AppMethodBeat

class RoomEmptyStatusObserver(roomService: SonaRoomService) : BaseObserver(roomService) {


    //时间间隔
    val intervalMs = 1000L

    @Volatile
    var remainingCount = 0L


    init {
        AppMethodBeat.i(690)
        val totalCount = roomService.roomConfig.emptyCheckMillis
        // Integer division drops the remainder, so 4500 ms gives 4 steps.
        remainingCount = totalCount / intervalMs
        AppMethodBeat.o(690)
    }


}
