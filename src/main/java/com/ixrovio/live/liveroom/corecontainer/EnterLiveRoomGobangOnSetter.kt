/*
 * Marks a game status as a gobang game in which the local user is playing. The only difference
 * from the off setter is that iAmPlaying becomes true instead of false.
 */
package com.ixrovio.live.liveroom.corecontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.pattern.Setter

internal object EnterLiveRoomGobangOnSetter : Setter<GameStatus?> {
    override fun update(status: GameStatus?): GameStatus? {
        return setStatusFlags(status)
    }

    fun setStatusFlags(status: GameStatus?): GameStatus? {
        // A supported dispatch returns its own result and skips both assignments below.
        val dispatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(status), this, false, 3586, 0)
        if (dispatchResult.isSupported) {
            return dispatchResult.result as GameStatus?
        }
        AppMethodBeat.i(36308)
        // Safe calls leave a null status untouched, so null goes in and null comes back out.
        status?.isGobanging = true
        status?.iAmPlaying = true
        AppMethodBeat.o(36308)
        return status
    }
}
