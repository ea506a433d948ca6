/*
 * Marks a game status as a gobang game that the local user is not playing in. It sets isGobanging
 * to true and iAmPlaying to false on the object it is given, then returns that object.
 */
package com.ixrovio.live.liveroom.corecontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.pattern.Setter

internal object EnterLiveRoomGobangOffSetter : Setter<GameStatus?> {
    override fun update(status: GameStatus?): GameStatus? {
        return setStatusFlags(status)
    }

    fun setStatusFlags(status: GameStatus?): GameStatus? {
        // When the dispatcher reports the call as supported, its result is returned instead and
        // neither flag is touched.
        val dispatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(status), this, false, 3587, 0)
        if (dispatchResult.isSupported) {
            return dispatchResult.result as GameStatus?
        }
        AppMethodBeat.i(36322)
        // A null status passes straight through as null. Otherwise the same instance is changed in
        // place and returned.
        status?.isGobanging = true
        status?.iAmPlaying = false
        AppMethodBeat.o(36322)
        return status
    }
}
