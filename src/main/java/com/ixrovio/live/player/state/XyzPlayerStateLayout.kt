/*
 * Hosts the player's state views. The layout inflates its own content, creates an
 * XyzPlayerStateManager with itself as the target, and forwards every state call to that manager.
 * The player passed to setSuperPlayer is kept here and read back by the manager, which also reads
 * startPlayDelegate each time a state is attached. Setting a non-null player registers the player
 * and network listeners, and detaching from the window releases them. Every method first asks
 * PatchDispatcher, and when the answer is supported it returns that result and skips its own body.
 */
package com.ixrovio.live.player.state

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.player.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.superplayer.YPPSuperPlayer

class XyzPlayerStateLayout : FrameLayout, PlayerStateLoader, PlayerStateObserver {
    /**
     * The manager reads this each time a state is attached, so a change takes effect on the next
     * setState.
     */
    var startPlayDelegate: XxqStartPlayDelegate? = null
    /**
     * Each constructor builds this in initView. It stays null only when the patch check in
     * initView takes over, and then every forwarding method below does nothing or returns false or
     * null.
     */
    private var stateManager: XyzPlayerStateManager? = null
    private var superPlayer: YPPSuperPlayer? = null

    constructor(context: Context) : super(context) {
        AppMethodBeat.i(44199)
        initView(context)
        AppMethodBeat.o(44199)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        AppMethodBeat.i(44200)
        initView(context)
        AppMethodBeat.o(44200)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(44201)
        initView(context)
        AppMethodBeat.o(44201)
    }

    private fun initView(context: Context) {
        if (PatchDispatcher.dispatch(arrayOf(context), this, false, 6853, 0).isSupported) return
        AppMethodBeat.i(44189)
        inflate(context, R.layout.xxq_player_state_view, this)
        stateManager = XyzPlayerStateManager.create(context, this)
        AppMethodBeat.o(44189)
    }

    override fun setState(state: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(state), this, false, 6853, 1).isSupported) return
        AppMethodBeat.i(44190)
        stateManager?.setState(state)
        AppMethodBeat.o(44190)
    }

    fun setSuperPlayer(player: YPPSuperPlayer?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(player), this, false, 6853, 2).isSupported) return
        AppMethodBeat.i(44191)
        // A null player is ignored and any earlier one is kept. Each non-null call registers the
        // listeners again. Because superPlayer is stored first, the player listener goes to the
        // new player.
        player?.run {
            superPlayer = player
            stateManager?.registerListeners()
        }
        AppMethodBeat.o(44191)
    }

    fun getSuperPlayer(): YPPSuperPlayer? {
        return superPlayer
    }

    override fun setOnCoreStateListener(listener: PlayerStateListener?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 6853, 3).isSupported) return
        AppMethodBeat.i(44192)
        stateManager?.setOnCoreStateListener(listener)
        AppMethodBeat.o(44192)
    }

    override fun removePlayerState(s: String?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(s), this, false, 6853, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(44193)
        val result = stateManager?.removePlayerState(s) ?: false
        AppMethodBeat.o(44193)
        return result
    }

    override fun addPlayerState(state: BasePlayerState): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(state), this, false, 6853, 5)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(44194)
        val result = stateManager?.addPlayerState(state) ?: false
        AppMethodBeat.o(44194)
        return result
    }

    override fun getStateView(stateName: String): View? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(stateName), this, false, 6853, 6)
        if (patchResult.isSupported) {
            return patchResult.result as View?
        }
        AppMethodBeat.i(44195)
        // Null when no registered state has this tag or when there is no manager.
        val stateView = stateManager?.getStateView(stateName)
        AppMethodBeat.o(44195)
        return stateView
    }

    override fun getCurrentState(): String? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 6853, 7)
        if (patchResult.isSupported) {
            return patchResult.result as String?
        }
        AppMethodBeat.i(44196)
        val result = stateManager?.getCurrentState()
        AppMethodBeat.o(44196)
        return result
    }

    override fun onAttachedToWindow() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6853, 8).isSupported) return
        AppMethodBeat.i(44197)
        super.onAttachedToWindow()
        AppMethodBeat.o(44197)
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6853, 9).isSupported) return
        AppMethodBeat.i(44198)
        super.onDetachedFromWindow()
        // release nulls the manager's layout reference, so after detaching setState ignores every
        // tag. The manager is not rebuilt on a later attach.
        stateManager?.release()
        AppMethodBeat.o(44198)
    }

}
