package com.velvatra.sonalive

/**
 * What an audio push manager tells its link caller: the link (room login), the local audio (own
 * stream published), the remote video (the other side's stream played), the other user in or out,
 * and push or pull failures with their code.
 */
interface LinkMicStateListener {
    fun onLinkStateChanged(state: Boolean)

    fun onAudioStateChanged(state: Boolean)

    fun onVideoStateChanged(state: Boolean)

    fun onUserStateChanged(state: Boolean)

    fun onPushFailed(code: Int)

    fun onPullFailed(code: Int)
}
