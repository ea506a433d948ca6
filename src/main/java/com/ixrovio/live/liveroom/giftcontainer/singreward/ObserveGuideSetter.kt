/*
 * ObserveGuideSetter is a stateless Setter that hands back a brand-new NextRewardGuide and ignores
 * the previous value. The sing-reward component passes it to update when a sing guide is
 * suppressed. If PatchDispatcher reports the call as supported, its result is returned instead.
 */
package com.ixrovio.live.liveroom.giftcontainer.singreward

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.NextRewardGuide
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.pattern.Setter

object ObserveGuideSetter : Setter<NextRewardGuide> {
    override fun update(o: NextRewardGuide?): NextRewardGuide {
        AppMethodBeat.i(56520)
        val guide = createGuide(o)
        AppMethodBeat.o(56520)
        return guide
    }

    /**
     * The previous value is not read, so every call yields a fresh default instance.
     */
    fun createGuide(pre: NextRewardGuide?): NextRewardGuide {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(pre), this, false, 5485, 0)
        if (result.isSupported) {
            return result.result as NextRewardGuide
        }
        AppMethodBeat.i(56521)
        val nextRewardGuide =  NextRewardGuide()
        AppMethodBeat.o(56521)
        return nextRewardGuide
    }
}
