/*
 * Status callbacks; AbsSuperPlayer sends onPreparing on prepare, onIdle on stop.
 */
package com.velvatra.superplayer

interface IPlayerStateListener {
    fun onPreparing()

    fun onLoading()

    fun onPlaying()

    fun onIdle()

    fun onError(code: Int, msg: String)
}
