/*
 * Setter whose update ignores the current NextRewardGuide, null included, and always returns a
 * newly constructed one, so the observed value is replaced wholesale.
 */
package com.ixrovio.live.liveroom.giftcontainer.graffiti

import com.ixrovio.live.liveroom.giftcontainer.rewardguide.NextRewardGuide
import com.velvatra.pattern.Setter

/**
 * Replaces the observed reward guide with a fresh one.
 */
internal object GraffitiRewardGuideSetter : Setter<NextRewardGuide> {

    override fun update(value: NextRewardGuide?): NextRewardGuide {
        return createRewardGuide(value)
    }

    private fun createRewardGuide(guide: NextRewardGuide?): NextRewardGuide {
        return NextRewardGuide()
    }

}
