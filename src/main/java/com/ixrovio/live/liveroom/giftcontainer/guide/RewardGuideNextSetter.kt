/*
 * Supplies a Setter that discards the current NextRewardGuide value and returns a new instance
 * built with the no-argument constructor. The guide component passes the shared instance to update
 * when a gift guide is filtered out for the current user. update hands off to createNextGuide,
 * which returns a PatchDispatcher result instead whenever the dispatch reports isSupported.
 */
package com.ixrovio.live.liveroom.giftcontainer.guide

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.NextRewardGuide
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.pattern.Setter

class RewardGuideNextSetter : Setter<NextRewardGuide> {

    companion object {
        /**
         * Holds no state, so one shared instance serves every caller.
         */
        @JvmField
        val instance = RewardGuideNextSetter()
    }

    override fun update(receiver: NextRewardGuide?): NextRewardGuide {
        AppMethodBeat.i(56220)
        val result = createNextGuide(receiver)
        AppMethodBeat.o(56220)
        return result
    }

    fun createNextGuide(receiver: NextRewardGuide?): NextRewardGuide {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(receiver), this, false, 5403, 0)
        if (patchResult.isSupported) {
            return patchResult.result as NextRewardGuide
        }
        AppMethodBeat.i(56221)
        val next = NextRewardGuide()
        AppMethodBeat.o(56221)
        return next
    }
}
