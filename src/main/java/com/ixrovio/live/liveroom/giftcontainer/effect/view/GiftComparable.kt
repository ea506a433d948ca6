/*
 * Sorts GiftSpecialPlay items so that the highest trickLevel comes first and, within a level, the
 * largest localTime comes first. compare only forwards to comparePlays.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.util.Comparator

class GiftComparable : Comparator<GiftSpecialPlay> {
    fun comparePlays(o1: GiftSpecialPlay, o2: GiftSpecialPlay): Int {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any?>(o1, o2), this, false, 4982, 0)
        if (dispatch.isSupported) {
            return dispatch.result as Int
        }
        AppMethodBeat.i(54390)
        // Higher trick level first; on a tie, the newer play first.
        val order = if (o1.trickLevel == o2.trickLevel) {
            (o2.localTime - o1.localTime).toInt()
        } else {
            // Levels 3 and 1 give -2, which puts the level-3 play first.
            o2.trickLevel - o1.trickLevel
        }
        AppMethodBeat.o(54390)
        return order
    }

    override fun compare(o1: GiftSpecialPlay, o2: GiftSpecialPlay): Int {
        AppMethodBeat.i(54391)
        val comparePlays = comparePlays(o1, o2)
        AppMethodBeat.o(54391)
        return comparePlays
    }
}
