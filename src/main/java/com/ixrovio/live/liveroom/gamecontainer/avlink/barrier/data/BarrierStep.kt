package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data

/**
 * The steps of the barrier PK game, each with the type that [com.ixrovio.baselive.livebus.LiveEvent.BarrierNextStepEvent]
 * carries. Written from its callers: an unknown type is the default (no step page).
 */
enum class BarrierStep(val barrierStepType: Int) {
    GAME_DEFAULT(0),
    GAME_STAR(1),
    GAME_SELECT(2),
    GAME_PLAYING(3),
    GAME_RESULT(4),
    GAME_ADD(5),
    GAME_ADD_RESULT(6),
    GAME_RESULT_DETAIL(7);

    companion object {
        @JvmStatic
        fun fromStepType(stepType: Int): BarrierStep =
            values().firstOrNull { it.barrierStepType == stepType } ?: GAME_DEFAULT
    }
}
