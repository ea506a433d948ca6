/*
 * A player state view that stops playback until the user taps keepPlay. On attach it binds the
 * button and stops the player. A tap registers playerStateListener and resumes the player. The
 * listener removes itself on the first onPlaying, so each tap listens only until playback starts.
 */
package com.ixrovio.live.player

import com.ixrovio.live.player.state.BasePlayerState
import com.ixrovio.live.player.state.IPlayerState
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.superplayer.IPlayerStateListener

class BxSkillGodGPRSPlayerState : BasePlayerState(), IPlayerState {

    private var keepPlayButton: LuxButton? = null

    /**
     * Only onPlaying acts. After onError, onLoading or onIdle the listener stays attached.
     */
    private val playerStateListener = object : IPlayerStateListener {
        override fun onError(code: Int, msg: String) {
        }

        override fun onPreparing() {
        }

        override fun onLoading() {
        }

        override fun onPlaying() {
            unregisterPlayerListener()
        }

        override fun onIdle() {
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.bx_good_skill_player_gprs_state_view
    }

    override fun getStateTag(): String {
        return "onGPRSState"
    }

    override fun onAttached() {
        super.onAttached()
        bindKeepPlayButton()
    }


    override fun clearViews(position: String?, roomId: String?) {
        super.clearViews(position, roomId)
    }

    private fun bindKeepPlayButton() {
        keepPlayButton = stateView.findViewById(R.id.keepPlay)

        keepPlayButton?.apply {
            setOnClickListener {
                startPlayer()
            }
        }
        // The player stops after the click handler is bound. With a null player nothing stops.
        player?.stop(false)
    }

    private fun startPlayer() {
        registerPlayerListener()
        player?.resume()
    }

    private fun registerPlayerListener() {
        player?.addPlayerStateListener(playerStateListener)
    }

    private fun unregisterPlayerListener() {
        player?.removePlayerStateListener(playerStateListener)
    }

    companion object

}
