/*
 * Switches the live room's video container between layouts for a non-contract play-with link, and
 * asks for a video scaling mode to match. Link start and end room messages are turned into a
 * shared PlayWithLinkState on the UI thread. An observer on that state reads whether the user's
 * seat is active and passes both flags to changeVideoView. That method skips repeated flag pairs,
 * swaps the container's second child and posts a VideoScalingModeEvent. Link-state SEI data can
 * also set the scaling mode directly, but only when a config flag allows it. Every public entry
 * first asks PatchDispatcher and returns early when it reports the call as supported.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.AVLinkStreamEndMessage
import com.ixrovio.baselive.im.msg.AVLinkStreamStartMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.ixrovio.live.liveroom.common.entity.PlayWithLinkState
import com.ixrovio.live.liveroom.pendantcontainer.playwith.view.PlayWithLinkMicView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.pattern.IObserver
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.util.log.LogUtil

class XYZNonContractLinkComponent : BaseComponent() {
    /**
     * Kept so onDestroy can remove the same instance it added in onCreate.
     */
    private var playWithLinkStateObs: IObserver<PlayWithLinkState>? = null
    /**
     * Last seat and link flags applied by changeVideoView. Null means nothing has been applied
     * yet, and null never equals a Boolean, so the next call always runs.
     */
    private var mIsOnSeat: Boolean? = null
    private var mIsLink: Boolean? = null
    private var isPKResolution = false
    private var clVideoViewContainer: ConstraintLayout? = null

    override fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5819, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57720)
        super.onCreate()
        // Each AppMethodBeat.i is paired with an AppMethodBeat.o on every return path, including
        // the early ones.
        playWithLinkStateObs = object : IObserver<PlayWithLinkState> {
            override fun onChange(value: PlayWithLinkState?) {
                AppMethodBeat.i(57710)
                onState(value)
                AppMethodBeat.o(57710)
            }

            fun onState(value: PlayWithLinkState?) {
                val isSupported = PatchDispatcher.dispatch(arrayOf(value), this, false, 5815, 0).isSupported
                if (isSupported) {
                    return
                }
                AppMethodBeat.i(57711)
                if (!shouldShow()) {
                    AppMethodBeat.o(57711)
                    return
                }
                if (value == null) {
                    AppMethodBeat.o(57711)
                    return
                }
                // A missing NonContractMyInfo counts as not on seat through booleanOrFalse.
                val info = acquire(NonContractMyInfo::class.java)
                val isOnSeat = info?.isSeatActive().booleanOrFalse()
                changeVideoView(isOnSeat, value.isLinking)
                AppMethodBeat.o(57711)
            }
        }
        observe(PlayWithLinkState::class.java).addObserver(playWithLinkStateObs)
        AppMethodBeat.o(57720)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5819, 1).isSupported) {
            return
        }
        AppMethodBeat.i(57721)
        // The observer is removed before super.onDestroy, while the observable is still reachable,
        // and then released.
        playWithLinkStateObs?.let { observe(PlayWithLinkState::class.java).removeObserver(it) }
        playWithLinkStateObs = null
        super.onDestroy()
        AppMethodBeat.o(57721)
    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 5819, 2).isSupported) {
            return
        }
        AppMethodBeat.i(57722)
        AppMethodBeat.o(57722)
    }

    override fun onRoomEnter(type: WhereType) {
        val isSupported = PatchDispatcher.dispatch(arrayOf(type), this, false, 5819, 3).isSupported
        if (isSupported) {
            return
        }
        AppMethodBeat.i(57723)
        AppMethodBeat.o(57723)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf(type, roomType, liveType), this, false, 5819, 4).isSupported) {
            return
        }
        AppMethodBeat.i(57724)
        AppMethodBeat.o(57724)
    }

    override fun onRoomExit(type: WhereType) {
        val isSupported = PatchDispatcher.dispatch(arrayOf(type), this, false, 5819, 5).isSupported
        if (isSupported) {
            return
        }
        AppMethodBeat.i(57725)
        // Clearing both cached flags means the first state in the next room is applied even when
        // it matches the last room's state.
        mIsLink = null
        mIsOnSeat = null
        AppMethodBeat.o(57725)
    }

    override fun onChangeOrientation(isVertical: Boolean) {

    }

    private fun shouldShow(): Boolean {
        val p = PatchDispatcher.dispatch(arrayOf(), this, false, 5819, 6)
        return if (p.isSupported) {
            p.result as Boolean
        } else {
            AppMethodBeat.i(57726)
            // True only for a NORMAL room shown in landscape. Every other room type or orientation
            // suppresses both the message handling and the state observer.
            val isLandscape: Boolean = LiveRepository.sharedInstance.roomType == RoomType.NORMAL
                    && LiveRepository.sharedInstance.isLandscape()
            AppMethodBeat.o(57726)
            isLandscape
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        val isSupported = PatchDispatcher.dispatch(arrayOf(message), this, false, 5819, 7).isSupported
        if (isSupported) {
            return
        }
        AppMethodBeat.i(57727)
        // Work is posted to the UI thread because it ends in view changes. shouldShow is checked
        // when the task runs, not when the message arrives.
        runOnUiThread {
            AppMethodBeat.i(57718)
            val isSupported = PatchDispatcher.dispatch(arrayOf(), this, false, 5818, 0).isSupported
            if (isSupported) {
                AppMethodBeat.o(57718)
                return@runOnUiThread
            }
            AppMethodBeat.i(57719)
            if (!shouldShow()) {
                AppMethodBeat.o(57719)
                AppMethodBeat.o(57718)
                return@runOnUiThread
            }
            if (message is AVLinkStreamStartMessage) {
                // A stream start sets linking to true and a stream end sets it to false. Any other
                // message type leaves the state unchanged.
                Provider.instance.observe(PlayWithLinkState::class.java).set { PlayWithLinkState(true) }
            } else if (message is AVLinkStreamEndMessage) {
                Provider.instance.observe(PlayWithLinkState::class.java).set { PlayWithLinkState(false) }
            }
            AppMethodBeat.o(57719)
            AppMethodBeat.o(57718)
        }
        AppMethodBeat.o(57727)
    }

    override fun onReceiveSEI(data: SEIData) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 5819, 8).isSupported) {
            return
        }
        AppMethodBeat.i(57728)
        // The feature defaults to off when the config key is absent. Unlike shouldShow, this path
        // checks only landscape and not the room type.
        val enablePKOptimize = ConfigService.getInstance().getBoolean("kEnablePKOptimize", false)
        if (LiveRepository.sharedInstance.isLandscape() && enablePKOptimize) {
            if (data is SEIData.LinkStateData) {
                // A state of 0 is treated as linking. For example, state 0 gives mode 0, while
                // state 2 gives mode 1 when landscape is playable and mode 0 otherwise.
                postVideoScalingMode(data.state == 0)
            }
        }
        AppMethodBeat.o(57728)
    }

    /**
     * 设置直播横竖屏播放样式
     */
    private fun postVideoScalingMode(linking: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(linking), this, false, 5819, 9).isSupported) {
            return
        }
        AppMethodBeat.i(57729)
        // While linking, the mode is always 0. When not linking, mode 1 is used only if the
        // repository reports landscape as playable.
        if (linking) {
            postEvent(LiveEvent.VideoScalingModeEvent(0))
        } else {
            if (LiveRepository.sharedInstance.isLandscapePlayable()) {
                postEvent(LiveEvent.VideoScalingModeEvent(1))
            } else {
                postEvent(LiveEvent.VideoScalingModeEvent(0))
            }
        }
        AppMethodBeat.o(57729)
    }

    private fun changeVideoView(isOnSeat: Boolean, isLink: Boolean) {
        val isSupported = PatchDispatcher.dispatch(arrayOf(isOnSeat, isLink), this, false, 5819, 10).isSupported
        if (isSupported) {
            return
        }
        AppMethodBeat.i(57730)
        // Skips the call when both flags equal the last applied pair. For example, (true, false)
        // followed by (true, false) does nothing the second time, while (true, true) next rebuilds
        // the layout.
        if (mIsOnSeat == isOnSeat && mIsLink == isLink) {
            AppMethodBeat.o(57730)
            return
        }
        mIsOnSeat = isOnSeat
        mIsLink = isLink
        LogUtil.log("[LiveRoom][LiveObs] PlayWith ChangeLinkView isLinking：$isLink isOnSeat：$isOnSeat")
        // Off seat, the container keeps only its first child, and the scaling mode follows the
        // link flag through postVideoScalingMode.
        if (!isOnSeat) {
            this.removeHistoryView()
            postVideoScalingMode(isLink)
        } else {
            if (isLink) {
                this.removeHistoryView()
                // The preview view goes into the own-frame slot and the video view into the
                // other-anchor slot. Each is set only when both it and the new view exist.
                val previewView = IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.getPreviewView()
                val videoView = IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.getVideoView()
                val playWithLinkMicView = context?.run { PlayWithLinkMicView(this) }
                if (previewView != null && playWithLinkMicView != null) {
                    playWithLinkMicView.setMyFrameView(previewView)
                }
                if (videoView != null && playWithLinkMicView != null) {
                    playWithLinkMicView.setOtherAnchorView(videoView)
                }
                val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // A value of 0 is ConstraintLayout's parent id, so the link view is pinned to all
                // four edges of the container.
                params.topToTop = 0
                params.bottomToBottom = 0
                params.startToStart = 0
                params.endToEnd = 0
                getVideoViewContainer()?.addView(playWithLinkMicView, params)
                postEvent(LiveEvent.VideoScalingModeEvent(1))
            } else {
                this.removeHistoryView()
                val anchorView = IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.getPreviewView()
                // The preview view is added to the container only when removeFromParent returns
                // true for it. Otherwise only the scaling event is posted.
                if (CommonUtils.removeFromParent(anchorView)) {
                    getVideoViewContainer()?.addView(anchorView, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                }
                postEvent(LiveEvent.VideoScalingModeEvent(1))
            }
        }
        AppMethodBeat.o(57730)
    }

    private fun removeHistoryView() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5819, 11).isSupported) {
            return
        }
        AppMethodBeat.i(57731)
        // Only index 1 is removed, and only when the container has exactly two children. A
        // container with one child or three children is left as is.
        getVideoViewContainer()?.apply { if (this.childCount == 2) this.removeViewAt(1) }
        AppMethodBeat.o(57731)
    }

    private fun getVideoViewContainer(): ConstraintLayout? {
        val p = PatchDispatcher.dispatch(arrayOf(), this, false, 5819, 12)
        return if (p.isSupported) {
            p.result as ConstraintLayout?
        } else {
            AppMethodBeat.i(57732)
            // The container is looked up once and cached. If the lookup returns null, it is tried
            // again on the next call.
            if (clVideoViewContainer == null) {
                clVideoViewContainer = getView(R.id.clVideoViewContainer) as ConstraintLayout?
            }
            val v = clVideoViewContainer
            AppMethodBeat.o(57732)
            v
        }
    }
}
