/*
 * Schedules two delayed room notifications, event 103 and then event 104, on the shared handler
 * whenever release is called; each fires after its own configured delay, counted from that call.
 */
package com.bx.phoenix.helper

import com.bx.phoenix.sona.SonaRoomService
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 呼叫超时检查观察者
 *
 */
class CallTimeoutObserver(roomService: SonaRoomService) : BaseObserver(roomService) {
    private val firstTimeoutMs = roomService.roomConfig.firstTimeoutMillis.toLong()
    private val secondTimeoutMs = roomService.roomConfig.secondTimeoutMillis.toLong()

    /**
     * roomId is read when the task runs, not when it is posted, so a null id at that moment skips
     * the notification.
     */
    private val firstTimeoutTask = Runnable {
        roomService.roomId?.run(this::handleFirstTimeout)
    }
    private val secondTimeoutTask = Runnable {
        roomService.roomId?.run(this::handleSecondTimeout)
    }

    override fun release() {
        AppMethodBeat.i(610)
        // Clearing must come before posting, or removeCallbacks would drop the two new tasks as
        // well; a second release therefore restarts both timers.
        super.release()
        handler.postDelayed(firstTimeoutTask, firstTimeoutMs)
        handler.postDelayed(secondTimeoutTask, secondTimeoutMs)
        AppMethodBeat.o(610)
    }

    private fun handleFirstTimeout(roomId: String) {
        AppMethodBeat.i(613)
        roomService.notifyCallbackRoomEvent103(roomId)
        AppMethodBeat.o(613)
    }

    private fun handleSecondTimeout(roomId: String) {
        AppMethodBeat.i(616)
        roomService.notifyCallbackRoomEvent104(roomId)
        AppMethodBeat.o(616)
    }
}
