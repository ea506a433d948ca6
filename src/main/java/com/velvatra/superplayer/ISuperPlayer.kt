package com.velvatra.superplayer

interface ISuperPlayer : ILivePlayer, IVodPlayer {
    /**
     * scene is stored on the player before state listeners get onIdle.
     */
    fun onIdle(scene: Int)
}
