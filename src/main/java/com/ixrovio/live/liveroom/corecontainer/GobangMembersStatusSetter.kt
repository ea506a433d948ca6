package com.ixrovio.live.liveroom.corecontainer

import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.velvatra.pattern.Setter

/** A gobang game started with this user among its players: the room is gobanging and this user plays. */
class GobangMembersStatusSetter : Setter<GameStatus> {

    override fun update(current: GameStatus?): GameStatus =
        (current ?: GameStatus()).apply {
            isGobanging = true
            iAmPlaying = true
        }

    companion object {
        val instance = GobangMembersStatusSetter()
    }
}
