/*
 * Describes one gift effect: its diamond value, its effect type (MP4 by default), a trickLevel
 * that GiftComparable uses to order plays, and optional graffiti data.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class GiftSpecialPlay(
    var diamondValue: Int = 0,
    type: EffectSpecialType = EffectSpecialType.MP4,
    var trickLevel: Int = 1,
    var graffitiInfo: GraffitiSpecialInfo? = null
) : EffectSpecialInfo() {

    /**
     * The constructor value passes through this property, whose setter stores each later
     * assignment.
     */
    var type: EffectSpecialType = type
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 4995, 0).isSupported) {
                return
            }
            AppMethodBeat.i(54443)
            field = value
            AppMethodBeat.o(54443)
        }

    init {
        AppMethodBeat.i(54444)
        AppMethodBeat.o(54444)
    }
}
