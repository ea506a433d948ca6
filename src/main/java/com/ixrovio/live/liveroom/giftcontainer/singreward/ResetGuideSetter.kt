/*
 * ResetGuideSetter is a stateless Setter that replaces the NextRewardGuide value with a brand-new
 * instance and ignores the previous one. The sing-reward component uses it after the guide's end
 * animation. A supported PatchDispatcher result takes priority over the fresh instance.
 */
package com.ixrovio.live.liveroom.giftcontainer.singreward

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.NextRewardGuide
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.pattern.Setter

object ResetGuideSetter : Setter<NextRewardGuide> {
    override fun update(o: NextRewardGuide?): NextRewardGuide {
        AppMethodBeat.i(56511)
        val guide = createGuide(o)
        AppMethodBeat.o(56511)
        return guide
    }

    /**
     * Identical in effect to ObserveGuideSetter. Only the dispatch and trace ids differ, which
     * keeps the two call sites apart.
     */
    fun createGuide(pre: NextRewardGuide?): NextRewardGuide {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(pre), this, false, 5481, 0)
        if (result.isSupported) {
            return result.result as NextRewardGuide
        }
        AppMethodBeat.i(56512)
        val nextRewardGuide =  NextRewardGuide()
        AppMethodBeat.o(56512)
        return nextRewardGuide
    }
}
