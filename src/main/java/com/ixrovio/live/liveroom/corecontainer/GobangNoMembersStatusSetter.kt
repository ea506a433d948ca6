package com.ixrovio.live.liveroom.corecontainer

import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.velvatra.pattern.Setter

/** A gobang game started that this user watches (a spectator, or the anchor): the room is gobanging and this user does not play. */
class GobangNoMembersStatusSetter : Setter<GameStatus> {

    override fun update(current: GameStatus?): GameStatus =
        (current ?: GameStatus()).apply {
            isGobanging = true
            iAmPlaying = false
        }

    companion object {
        val instance = GobangNoMembersStatusSetter()
    }
}
