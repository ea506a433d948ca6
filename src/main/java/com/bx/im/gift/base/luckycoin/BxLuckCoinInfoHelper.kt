/*
 * Holds one process-wide BxLuckCoinInfo, created when the object is first used, and reads or
 * writes its points text; getPointsText returns "0" when points is null, so callers get a non-null
 * string.
 */
package com.bx.im.gift.base.luckycoin

import com.bx.baseim.model.gift.BxLuckCoinInfo
import com.bx.soraka.trace.core.AppMethodBeat

object BxLuckCoinInfoHelper {
    var luckyCoinInfo: BxLuckCoinInfo

    init {
        AppMethodBeat.i(46612)
        luckyCoinInfo = BxLuckCoinInfo()
        AppMethodBeat.o(46612)
    }

    fun getPointsText(): String {
        AppMethodBeat.i(46610)
        val string = luckyCoinInfo.points ?: "0"
        AppMethodBeat.o(46610)
        return string
    }

    fun setPoints(points: String?) {
        AppMethodBeat.i(46611)
        luckyCoinInfo.points = points
        AppMethodBeat.o(46611)
    }
}
