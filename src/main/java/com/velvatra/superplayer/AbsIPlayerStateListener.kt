package com.velvatra.superplayer

/**
 * A player state listener that hears only what it overrides, and also the first rendered frame.
 */
abstract class AbsIPlayerStateListener : IPlayerStateListener {
    override fun onPreparing() {
    }

    override fun onLoading() {
    }

    override fun onPlaying() {
    }

    override fun onIdle() {
    }

    override fun onError(code: Int, msg: String) {
    }

    open fun onFirstFrameRendered() {
    }

    open fun onPrepared() {
    }

    open fun onCompletion() {
    }
}
