/*
 * Setter that sets isGobanging to true and iAmPlaying to false on the given GameStatus, changing
 * and returning that same instance; a null status comes back as null, and update just forwards to
 * applyStatus.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.pattern.Setter

object LinkGameInfoSetter3 : Setter<GameStatus?> {
    override fun update(from: GameStatus?): GameStatus? {
        AppMethodBeat.i(57532)
        val to = applyStatus(from)
        AppMethodBeat.o(57532)
        return to
    }

    fun applyStatus(status: GameStatus?): GameStatus? {
        // A supported dispatch result replaces the whole update: its result is cast to GameStatus?
        // and returned, and the input is left unchanged.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(status), this, false, 5766, 0)
        if (result.isSupported) {
            return result.result as GameStatus?
        }
        AppMethodBeat.i(57533)
        status?.isGobanging = true
        status?.iAmPlaying = false
        AppMethodBeat.o(57533)
        return status
    }
}
