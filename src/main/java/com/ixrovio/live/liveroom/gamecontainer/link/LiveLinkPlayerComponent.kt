/*
 * Rearranges the video container in landscape normal rooms when the viewer joins a link and takes
 * a seat, and sets the video scaling mode from link events and SEI link state. Link start and end
 * events pass through needFilter and shouldShow. changeVideoView then compares seat and link state
 * with the last pair it handled, stored in mIsOnSeat and mIsLink, and swaps the container's second
 * child for a combined link-mic view or the local preview. SEI frames take a separate path to
 * postVideoScalingMode. onRoomExit clears the stored pair so the next event is handled afresh.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.LinkTempOldState
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.ixrovio.live.liveroom.pendantcontainer.playwith.view.PlayWithLinkMicView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.util.log.LogUtil

class LiveLinkPlayerComponent : LiveComponent() {
    /**
     * Looked up by id in getVideoViewContainer on first use and reused afterwards.
     */
    private var clVideoViewContainer: ConstraintLayout? = null

    /**
     * Last seat and link state handled by changeVideoView; null means nothing has been handled
     * since creation or the last onRoomExit, so the first event never matches and always runs.
     */
    private var mIsOnSeat: Boolean? = null
    private var mIsLink: Boolean? = null

    /**
     * Returns true to make every handler in this component skip its work. When a face link exists
     * and is not the new kind, the result is always true; otherwise it follows isLinking of the
     * acquired LinkTempOldState, and a missing state counts as false.
     */
    override fun needFilter(): Boolean {
        var needFilter: Boolean = false
        // When the dispatcher reports the call as supported, its result is returned and the body
        // below is skipped; every method here opens the same way.
        var patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 4532, 0)
        if (patchResult.isSupported) {
            return (patchResult.result as Boolean)
        }
        AppMethodBeat.i(52726)
        needFilter = if (!LiveRepository.getInstance().hasFaceLink || LiveRepository.getInstance().isNewFaceLink) {
            val linkTempState: LinkTempOldState? = acquire(LinkTempOldState::class.java)
            (if (linkTempState != null) linkTempState.isLinking else null).booleanOrFalse()
        } else {
            true
        }
        AppMethodBeat.o(52726)
        return needFilter
    }

    override fun onReceiveEvent(event: LiveEvent) {
        var patchResult = PatchDispatcher.dispatch(arrayOf(event), this, false, 4532, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52727)
        // Each early return still closes the AppMethodBeat section opened above.
        if (needFilter()) {
            AppMethodBeat.o(52727)
            return
        }
        // Start and end take the same path, and the link flag is read from LinkData rather than
        // from the event, so the event type alone does not decide the layout.
        when (event) {
            is LiveEvent.LiveLinkStartEvent,
            LiveEvent.LiveLinkEndEvent -> {
                val linkData: LinkData? = acquire(LinkData::class.java)
                val isLinking = (if (linkData != null) linkData.isLinking else null).booleanOrFalse()
                LogUtil.debug("[LiveRoom][LinkProcess] changeVideoView isLinking:$isLinking")

                // Only landscape normal rooms change the layout; a missing NonContractMyInfo
                // counts as off seat.
                if (shouldShow()) {
                    val nonContractMyInfo: NonContractMyInfo? = acquire(NonContractMyInfo::class.java)
                    changeVideoView((if (nonContractMyInfo != null) nonContractMyInfo.isSeatActive() else null).booleanOrFalse(), isLinking)
                }

            }
            else -> {}
        }
        AppMethodBeat.o(52727)
    }

    /**
     * True only when the room type is NORMAL and the room is in landscape; any other combination
     * leaves the video container untouched.
     */
    private fun shouldShow(): Boolean {
        var should = false
        var patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 4532, 2)
        if (patchResult.isSupported) {
            return (patchResult.result as Boolean)
        }
        AppMethodBeat.i(52728)
        if (LiveRepository.getInstance().roomType == RoomType.NORMAL && LiveRepository.getInstance().isLandscape()) {
            should = true
        }
        AppMethodBeat.o(52728)
        return should
    }

    override fun onRoomExit(type: WhereType) {
        var patchResult = PatchDispatcher.dispatch(arrayOf(type), this, false, 4532, 3)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52729)
        if (needFilter()) {
            AppMethodBeat.o(52729)
            return
        }
        // Clearing the stored pair makes the next changeVideoView call run even if the new state
        // equals the one before exit.
        mIsOnSeat = null
        mIsLink = null
        AppMethodBeat.o(52729)
    }

    override fun onReceiveSEI(data: SEIData) {
        var patchResult = PatchDispatcher.dispatch(arrayOf(data), this, false, 4532, 4)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52730)
        if (needFilter()) {
            AppMethodBeat.o(52730)
            return
        }
        // The SEI path runs only in landscape with the kEnablePKOptimize config flag on, which
        // defaults to false when unset.
        val enable = ConfigService.getInstance().getBoolean("kEnablePKOptimize", false)
        if (LiveRepository.getInstance().isLandscape() && enable) {
            if (data is SEIData.LinkStateData) {
                // A LinkStateData state of 0 is passed as linking; any other value is passed as
                // not linking.
                postVideoScalingMode(data.state == 0)
            }
        }
        AppMethodBeat.o(52730)
    }

    /**
     * Posts scaling mode 0 while linking; when not linking it posts 1 if the room is
     * landscape-playable and 0 otherwise, so isLinking false with isLandscapePlayable true gives
     * VideoScalingModeEvent(1).
     */
    private fun postVideoScalingMode(isLinking: Boolean) {
        var patchResult = PatchDispatcher.dispatch(arrayOf(isLinking), this, false, 4532, 5)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52731)
        if (isLinking) {
            postEvent(LiveEvent.VideoScalingModeEvent(0))
        } else {
            if (LiveRepository.getInstance().isLandscapePlayable()) {
                postEvent(LiveEvent.VideoScalingModeEvent(1))
            } else {
                postEvent(LiveEvent.VideoScalingModeEvent(0))
            }
        }
        AppMethodBeat.o(52731)
    }

    private fun changeVideoView(isOnSeat: Boolean, isLink: Boolean) {
        var patchResult = PatchDispatcher.dispatch(arrayOf(isOnSeat, isLink), this, false, 4532, 6)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52732)
        // For example, two start events that both read on seat and linking lead to only the first
        // one being handled.
        if (mIsOnSeat == isOnSeat && mIsLink == isLink) {// 状态未变化时不重复处理
            AppMethodBeat.o(52732)
            return
        }
        mIsOnSeat = isOnSeat
        mIsLink = isLink
        LogUtil.info("[LiveRoom][LiveObs] PlayWith ChangeLinkView isLinking：$isLink isOnSeat：$isOnSeat")
        // Off seat, the extra child is dropped and the scaling mode follows the same rule as the
        // SEI path.
        if (!isOnSeat) {
            //按原来的状态还原
            removeHistoryView()
            postVideoScalingMode(isLink)
        } else {
            if (isLink) {
                //连麦状态，对方视频和自己的视频都展示
                removeHistoryView()

                // Both views come from the VideoPlayerPlugin of the current room; either may be
                // null, and each is handed to the wrapper only if present.
                val previewView = IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.getPreviewView()
                val videoView = IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.getVideoView()
                var frameView: PlayWithLinkMicView? = null
                var videoContainer: View? = null
                // The wrapper is built only when the component has a context.
                context?.let {
                    frameView = PlayWithLinkMicView(it)
                    videoContainer = frameView
                }
                previewView?.let {
                    frameView?.let { nonNullView ->
                        nonNullView.setMyFrameView(it)
                    }
                }
                videoView?.let {
                    frameView?.let { nonNullView ->
                        nonNullView.setOtherAnchorView(it)
                    }
                }

                // The wrapper is constrained to all four parent edges and fills the container.
                val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT)
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                getVideoViewContainer()?.addView(videoContainer, params)
                postEvent(LiveEvent.VideoScalingModeEvent(1))
            } else {
                //非连麦状态，只展示自己的
                removeHistoryView()
                val previewView = IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.getPreviewView()
                // The preview is added only when removeFromParent returns true.
                if(CommonUtils.removeFromParent(previewView)){
                    getVideoViewContainer()?.addView(previewView, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT))
                }
                postEvent(LiveEvent.VideoScalingModeEvent(1))
            }
        }
        AppMethodBeat.o(52732)
    }

    /**
     * Treats the child at index 1 as the view added by changeVideoView. It is removed only when
     * the container holds exactly two children, which keeps the first child in place; with one,
     * three or more children nothing is removed.
     */
    private fun removeHistoryView() {
        var patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 4532, 7)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52733)
        getVideoViewContainer()?.let { vg ->
            if (vg.childCount == 2) {
                vg.removeViewAt(1);
            }
        }
        AppMethodBeat.o(52733)
    }

    private fun getVideoViewContainer(): ConstraintLayout? {
        var patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 4532, 8)
        if (patchResult.isSupported) {
            return (patchResult.result as ConstraintLayout?)
        }
        AppMethodBeat.i(52734)
        // A null lookup is not remembered, so the next call tries getView again.
        if (clVideoViewContainer == null) {
            clVideoViewContainer = getView(R.id.clVideoViewContainer) as ConstraintLayout?
        }
        AppMethodBeat.o(52734)
        return clVideoViewContainer
    }
}
