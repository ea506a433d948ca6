/*
 * Maps each BarrierStep to a newly created fragment for that stage, with GAME_DEFAULT giving null,
 * so callers must handle a missing fragment.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.fragment

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierStep

class BarrierFragmentFactory {

    companion object {

        fun createFragment(step: BarrierStep): BarrierGameFragment? {
            AppMethodBeat.i(46576)
            // No else branch, so adding a BarrierStep fails compilation until it is mapped here.
            // Each call builds a new instance and none is reused.
            val fragment = when (step) {
                BarrierStep.GAME_STAR -> BarrierGameStarFragment()
                BarrierStep.GAME_SELECT -> BarrierGameSelectFragment()
                BarrierStep.GAME_PLAYING -> BarrierGamePlayingFragment()
                BarrierStep.GAME_RESULT -> BarrierGameResultFragment()
                BarrierStep.GAME_ADD -> BarrierGameResusFragment()
                BarrierStep.GAME_ADD_RESULT -> BarrierGameResurgenceFragment()
                BarrierStep.GAME_RESULT_DETAIL -> BarrierGameResultDetailFragment()
                BarrierStep.GAME_DEFAULT -> null
            }
            AppMethodBeat.o(46576)
            return fragment
        }
    }
}
