/*
 * Decides which player state view is shown. It keeps a list of BasePlayerState entries, each found
 * by its tag; the list starts with seven defaults and can be edited through addPlayerState and
 * removePlayerState. Player callbacks arrive through playerListener and network changes through
 * networkListener, and both lead to setState, which clears the previous state's views, tells the
 * core listener, and attaches the matching state to the layout. registerListeners must run before
 * any callback can arrive, and release undoes it and drops the layout and context. A ten-second
 * errorTask, posted when preparing starts, shows the error state unless a later callback cancels
 * it first.
 */
package com.ixrovio.live.player.state

import android.content.Context
import android.net.NetworkCapabilities
import android.util.Log
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.player.common.GprsTipToastHelper
import com.velvatra.android.h5container.widget.TaskUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.superplayer.IPlayerStateListener
import com.velvatra.util.base.NetworkUtils

/**
 * Keeps a list of tagged states and shows one at a time. Player and network callbacks are turned
 * into tag changes through setState.
 */
class XyzPlayerStateManager(context: Context?, stateLayout: XyzPlayerStateLayout) : LiveState, PlayerStateLoader, PlayerStateObserver {
    private var listener: PlayerStateListener? = null
    private val playerStates = mutableListOf<BasePlayerState>()
    /**
     * Empty means no state has been shown yet. setState never stores an empty tag.
     */
    private var currentState: String = ""
    private var context: Context? = context
    /**
     * release clears both of these. After that, setState returns early and getStateView passes
     * null to obtainView.
     */
    private var stateLayout: XyzPlayerStateLayout? = stateLayout
    /**
     * 当前状态错误监听
     */
    private val errorTask = object : Runnable {
        override fun run() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 6858, 0).isSupported) return
            AppMethodBeat.i(44212)
            // Example: onPreparing runs at t = 0 and none of onPlaying, onLoading, onPlayerError,
            // onNetError or onGprs arrives before t = 10 s, so the "onError" state is shown at t =
            // 10 s. onWifi does not cancel it.
            setState("onError")
            AppMethodBeat.o(44212)
        }
    }


    /**
     * Passes the player's callbacks to the manager's methods of the same name. onIdle only logs
     * and leaves the shown state as it is.
     */
    private val playerListener = object : IPlayerStateListener {
        override fun onIdle() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 6856, 1).isSupported) return
            AppMethodBeat.i(44207)
            Log.e("PLAYER_STATE", "onIdle")
            AppMethodBeat.o(44207)
        }

        override fun onLoading() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 6856, 2).isSupported) return
            AppMethodBeat.i(44208)
            this@XyzPlayerStateManager.onLoading()
            AppMethodBeat.o(44208)
        }

        override fun onPlaying() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 6856, 3).isSupported) return
            AppMethodBeat.i(44209)
            this@XyzPlayerStateManager.onPlaying()
            AppMethodBeat.o(44209)
        }

        override fun onPreparing() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 6856, 0).isSupported) return
            AppMethodBeat.i(44206)
            this@XyzPlayerStateManager.onPreparing()
            AppMethodBeat.o(44206)
        }

        override fun onError(code: Int, msg: String) {
            if (PatchDispatcher.dispatch(arrayOf(code, msg), this, false, 6856, 4).isSupported) return
            AppMethodBeat.i(44210)
            onPlayerError(code, msg)
            AppMethodBeat.o(44210)
        }
    }

    private val networkListener = object : NetWorkStatusUtil.NetWorkStatusListener {
        override fun onNetStatusChange(available: Boolean, capabilities: NetworkCapabilities?) {
            if (PatchDispatcher.dispatch(arrayOf(available, capabilities), this, false, 6855, 0).isSupported) return
            AppMethodBeat.i(44205)
            // Only a validated network counts as usable. Wi-Fi shows the Wi-Fi state and resets
            // GprsTipToastHelper, and any other validated transport shows the cellular state.
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    onWifi()
                    GprsTipToastHelper.instance.reset()
                } else {
                    onGprs()
                }
            } else {
                // A network that is not validated is split two ways. A lost network starts the
                // delayed net-error check, while an available but unvalidated network, or null
                // capabilities with available true, goes to onNetworkIdle, which shows nothing.
                if (!available) onNetError() else onNetworkIdle()
            }
            AppMethodBeat.o(44205)
        }
    }

    init {
        AppMethodBeat.i(44229)
        // Runs during construction, so the defaults exist before the layout can call any state
        // method.
        registerDefaultStates()
        AppMethodBeat.o(44229)
    }

    private fun findStartPlayDelegate(): XxqStartPlayDelegate? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 6859, 1)
        if (patchResult.isSupported) return patchResult.result as XxqStartPlayDelegate?
        AppMethodBeat.i(44214)
        // This is read on every attach rather than cached, so a delegate set on the layout later
        // is still used.
        val delegate = stateLayout?.startPlayDelegate
        AppMethodBeat.o(44214)
        return delegate
    }

    /**
     * The defaults are appended in this order. addPlayerState later replaces any entry with the same
     * tag.
     */
    private fun registerDefaultStates() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6859, 2).isSupported) return
        AppMethodBeat.i(44215)
        playerStates.add(CorePreparingPlayerState())
        playerStates.add(CorePlayerGPRSState())
        playerStates.add(CorePlayerWifiState())
        playerStates.add(CorePlayerPlayingState())
        playerStates.add(CorePlayerLoadingState())
        playerStates.add(CorePlayerNetErrorState())
        playerStates.add(CorePlayerVideoErrorState())
        AppMethodBeat.o(44215)
    }

    fun registerListeners() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6859, 3).isSupported) return
        AppMethodBeat.i(44216)
        NetWorkStatusUtil.addListener(networkListener)
        // The layout's player must already be set; with no player, only the network listener is
        // added.
        stateLayout?.getSuperPlayer()?.addPlayerStateListener(playerListener)
        AppMethodBeat.o(44216)
    }

    override fun onPlaying() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6859, 4).isSupported) return
        AppMethodBeat.i(44217)
        // Playing, loading, cellular and error handling all cancel the pending ten-second error
        // timeout.
        TaskUtil.removeCallbacks(errorTask)
        setState("onPlaying")
        AppMethodBeat.o(44217)
    }

    override fun onPlayerError(code: Int, msg: String) {
        if (PatchDispatcher.dispatch(arrayOf(code, msg), this, false, 6859, 5).isSupported) return
        AppMethodBeat.i(44218)
        TaskUtil.removeCallbacks(errorTask)
        Log.e("PLAYER_STATE", "onErrorState: $code : ${NetworkUtils.isConnected(EnvironmentService.getInstance().getContext())}" +
                ":${NetworkUtils.getNetworkType(EnvironmentService.getInstance().getContext())}")
        // A connected device gets the video error state at once. Otherwise the decision goes
        // through onNetError's one-second recheck.
        if (NetworkUtils.isConnected(EnvironmentService.getInstance().getContext())) {
            setState("onError")
        } else {
            onNetError()
        }
        AppMethodBeat.o(44218)
    }

    override fun onPreparing() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6859, 6).isSupported) return
        AppMethodBeat.i(44219)
        // Starts the preparing timeout; errorTask describes how it ends.
        TaskUtil.postDelayed(errorTask, (10 * 1000).toLong())
        setState("onPreparingState")
        AppMethodBeat.o(44219)
    }

    override fun onLoading() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6859, 7).isSupported) return
        AppMethodBeat.i(44220)
        TaskUtil.removeCallbacks(errorTask)
        setState("onLoading")
        AppMethodBeat.o(44220)
    }

    override fun onNetError() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6859, 8).isSupported) return
        AppMethodBeat.i(44221)
        TaskUtil.removeCallbacks(errorTask)
        // Waits one second and checks again, and shows "onNetError" only if the device is still
        // disconnected, so a short drop followed by recovery shows nothing. This Runnable is not
        // kept, so removing errorTask does not cancel it.
        TaskUtil.postDelayed(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(arrayOf(), this, false, 6857, 0).isSupported) return
                AppMethodBeat.i(44211)
                val isConnected = NetworkUtils.isConnected(EnvironmentService.getInstance().getContext())
                val networkType = NetworkUtils.getNetworkType(EnvironmentService.getInstance().getContext())
                if (!isConnected) {
                    Log.e("PLAYER_STATE", "onNetErrorState: $isConnected:$networkType")
                    setState("onNetError")
                }
                AppMethodBeat.o(44211)
            }
        }, 1000L)
        AppMethodBeat.o(44221)
    }

    override fun onGprs() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6859, 9).isSupported) return
        AppMethodBeat.i(44222)
        TaskUtil.removeCallbacks(errorTask)
        setState("onGPRSState")
        AppMethodBeat.o(44222)
    }

    override fun onWifi() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6859, 10).isSupported) return
        AppMethodBeat.i(44223)
        // Unlike the other handlers, this one leaves a pending errorTask in place.
        setState("onWiFiState")
        AppMethodBeat.o(44223)
    }

    override fun onNetworkIdle() {
        // Intentionally left empty: no state is shown for this case.
    }

    /**
     * 设置监听所有状态变化的监听器
     */
    override fun setOnCoreStateListener(listener: PlayerStateListener?) {
        this.listener = listener
    }

    /**
     * 根据标签显示指定视图
     * @param state  需要显示的状态
     */
    override fun setState(state: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(state), this, false, 6859, 11).isSupported) return
        AppMethodBeat.i(44224)
        Log.e("PLAYER_STATE", state)
        // An empty tag is dropped, so currentState is never set back to empty. After release,
        // every call stops here.
        if (stateLayout == null || state.isEmpty()) {
            AppMethodBeat.o(44224)
            return
        }
        // Looks up the entry for the old tag. On the first call currentState is empty, so no entry
        // matches and nothing is cleared.
        val lastState = playerStates.firstOrNull { it.getStateTag() == currentState }
        // The old state receives both the old and new tags. Repeating the current tag clears the
        // same entry and then attaches it again.
        lastState?.clearViews(currentState, state)
        // The listener hears of every non-empty tag, and for a tag with no registered state it
        // gets a null view.
        listener?.onStateChanged(state, getStateView(state))
        // If no entry has this tag, nothing is attached, yet currentState still moves to it, so
        // the next call clears nothing.
        val playerState = playerStates.firstOrNull { it.getStateTag() == state }
        playerState?.run {
            setPlayDelegate(findStartPlayDelegate())
            attach(context, stateLayout, stateLayout?.getSuperPlayer())
        }
        this.currentState = state
        AppMethodBeat.o(44224)
    }

    /**
     * 资源回收
     */
    fun release() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6859, 12).isSupported) return
        AppMethodBeat.i(44225)
        // This runs before stateLayout is nulled, because the player listener is removed through
        // the layout's player.
        NetWorkStatusUtil.removeListener(networkListener)
        stateLayout?.getSuperPlayer()?.removePlayerStateListener(playerListener)
        stateLayout = null
        context = null
        AppMethodBeat.o(44225)
    }

    /**
     * 删除指定标签的状态
     * @param key
     * @return true 表示删除成功 false表示删除失败
     */
    override fun removePlayerState(key: String?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(key), this, false, 6859, 13)
        if (patchResult.isSupported) return patchResult.result as Boolean
        AppMethodBeat.i(44226)
        if (key.isNullOrEmpty()) {
            AppMethodBeat.o(44226)
            return false
        }
        var isRemoved = false
        // Removes every entry with this tag, not just the first, and returns true if at least one
        // was removed.
        val mutable = playerStates.iterator()
        while (mutable.hasNext()) {
            if (mutable.next().getStateTag() == key) {
                mutable.remove()
                isRemoved = true
            }
        }
        AppMethodBeat.o(44226)
        return isRemoved
    }

    /**
     * 添加状态 不区分状态是否添加
     * @param playerState 新状态
     * @return true 表示添加成功 false 表示添加失败
     */
    override fun addPlayerState(playerState: BasePlayerState): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(playerState), this, false, 6859, 14)
        if (patchResult.isSupported) return patchResult.result as Boolean
        AppMethodBeat.i(44227)
        // A null or empty tag is refused, matching setState, which never shows an empty tag.
        if (playerState.getStateTag().isNullOrEmpty()) {
            AppMethodBeat.o(44227)
            return false
        }
        // Replacement removes every entry with the same tag and then appends, so a replaced
        // default moves to the end of the list. Any non-empty tag returns true.
        val mutable = playerStates.iterator()
        while (mutable.hasNext()) {
            if (mutable.next().getStateTag() == playerState.getStateTag()) {
                mutable.remove()
            }
        }
        playerStates.add(playerState)
        AppMethodBeat.o(44227)
        return true
    }

    /**
     * 读取状态的试图
     * @param stateName
     * @return  stateView 无此标签的状态则会返回null
     */
    override fun getStateView(stateName: String): View? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(stateName), this, false, 6859, 15)
        if (patchResult.isSupported) return patchResult.result as View?
        AppMethodBeat.i(44228)
        var stateView: View? = null
        // Walks the whole list, so when several entries match, the view of the last one is
        // returned.
        playerStates.forEach {
            if (it.getStateTag() == stateName) {
                stateView = it.obtainView(context, stateLayout)
            }
        }
        AppMethodBeat.o(44228)
        return stateView
    }

    /**
     * 获取当前状态
     */
    override fun getCurrentState(): String {
        return currentState
    }

    companion object {
        /**
         * The layout's initView calls this. The patch check can return its own manager instead of
         * a new one.
         */
        fun create(context: Context?, stateLayout: XyzPlayerStateLayout): XyzPlayerStateManager {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context, stateLayout), this, false, 6854, 0)
            if (patchResult.isSupported) return patchResult.result as XyzPlayerStateManager
            AppMethodBeat.i(44204)
            val manager = XyzPlayerStateManager(context, stateLayout)
            AppMethodBeat.o(44204)
            return manager
        }
    }
}
