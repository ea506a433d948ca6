/*
 * Supplies a Setter that discards the current NextRewardGuide value and returns a new instance
 * built with the no-argument constructor. The guide component passes the shared instance to update
 * once the send-gift guide's end animation finishes. update hands off to createNextGuide, which
 * returns a PatchDispatcher result instead whenever the dispatch reports isSupported.
 */
package com.ixrovio.live.liveroom.giftcontainer.guide

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.NextRewardGuide
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.pattern.Setter

class SendGiftNextSetter : Setter<NextRewardGuide> {

    /**
     * Holds no state, so one shared instance serves every caller.
     */
    companion object {
        @JvmField
        val instance = SendGiftNextSetter()
    }

    override fun update(receiver: NextRewardGuide?): NextRewardGuide {
        AppMethodBeat.i(56227)
        val result = createNextGuide(receiver)
        AppMethodBeat.o(56227)
        return result
    }

    fun createNextGuide(receiver: NextRewardGuide?): NextRewardGuide {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(receiver), this, false, 5406, 0)
        if (patchResult.isSupported) {
            return patchResult.result as NextRewardGuide
        }
        AppMethodBeat.i(56228)
        val next = NextRewardGuide()
        AppMethodBeat.o(56228)
        return next
    }
}
