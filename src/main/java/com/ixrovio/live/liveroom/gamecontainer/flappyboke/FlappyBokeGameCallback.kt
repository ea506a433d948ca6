package com.ixrovio.live.liveroom.gamecontainer.flappyboke

/**
 * What the flappy game view tells its room component: the game is entered (a clipped new game, or
 * the page's own game), or it is over.
 */
interface FlappyBokeGameCallback {
    fun onGameEnter(isNewGame: Boolean)

    fun onGameExit()
}
