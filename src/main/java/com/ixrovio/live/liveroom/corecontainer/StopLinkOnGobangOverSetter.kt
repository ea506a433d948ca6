/*
 * Provides a Setter over a nullable GameStatus whose update clears isGobanging and returns the
 * same object, or null for null input; the work sits in a private helper whose dispatch result,
 * when supported, replaces it entirely.
 */
package com.ixrovio.live.liveroom.corecontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.pattern.Setter

internal object StopLinkOnGobangOverSetter : Setter<GameStatus?> {

    override fun update(from: GameStatus?): GameStatus? {
        AppMethodBeat.i(37673);
        val clearGobanging = clearGobanging(from)
        AppMethodBeat.o(37673);
        return clearGobanging
    }

    private fun clearGobanging(from: GameStatus?): GameStatus? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(from), this, false, 3606, 0)
        if (result.isSupported) { return result.result as GameStatus? }
        AppMethodBeat.i(37677);
        from?.isGobanging = false
        AppMethodBeat.o(37677);
        return from
    }

}
