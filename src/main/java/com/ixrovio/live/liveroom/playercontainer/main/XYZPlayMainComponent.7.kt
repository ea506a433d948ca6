package com.ixrovio.live.liveroom.playercontainer.main

import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.SlideInfo
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.FlappyBookTopMargin
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

// Main player component: sizes the video view's layout for each live state, places the
// watermark and drives the live-and-play update flow.
class XYZPlayMainComponent : BaseComponent(), AppLifecycleManager.AppStatusListener {

    private var livePlayer: YPPSuperPlayer? = null

    private var rlHDView: View? = null

    private var audioBackground: YppImageView? = null

    private var videoBackground: YppImageView? = null

    private var playerRestView: View? = null

    private var coverView: YppImageView? = null

    private var videoResolutionView: View? = null

    //是否在PK分辨率范畴
    private var isPKResolution: Boolean = false

    /**
     * Holds the single pending resolution poll. It is disposed at the start of every
     * modifyVideoView and by the poll itself once its condition is met.
     */
    private var resolutionDis: Disposable? = null

    private fun modifyVideoView(
        isLiving: Boolean,
        liveRoomInfo: SlideInfo.LiveRoomInfo? = null
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isLiving, liveRoomInfo), this, false, 6097, 32).isSupported) {
            return
        }
        AppMethodBeat.i(58675)
        getVideoViewContainer()?.let { videoViewContainer ->
            val interval = 1L
            val b = videoViewContainer.layoutParams as ConstraintLayout.LayoutParams

            // hasFaceLink from liveRoomInfo wins. AVLink.linking is read only when liveRoomInfo,
            // its faceLinkInfo or hasFaceLink is null, and a missing AVLink counts as false.
            val isAVLinking = liveRoomInfo?.faceLinkInfo?.hasFaceLink ?: (acquire(AVLink::class.java)?.linking?: false)
            // These three flags are read from shared state only when no liveRoomInfo is passed.
            // With a liveRoomInfo they are always false.
            val isNewAVLinking =  if(liveRoomInfo == null ) (acquire(AVLink::class.java)?.newLinking == true) else false
            val isAdventureExited = if(liveRoomInfo == null ) (acquire(GameStatus::class.java)?.isAdventureExited == true) else false
            val isFlappyBokeNew = if(liveRoomInfo == null ) (acquire(GameStatus::class.java)?.isFlappyBokeNew == true) else false
            val isDisableLandScape = LiveRepository.sharedInstance.isLandscapeDisabled
            val isLandscape = liveRoomInfo?.landscape ?: LiveRepository.sharedInstance.isLandscape
            val video = LiveRepository.sharedInstance.liveTypeEnum.isVideo
            LogUtil.c("[XYZPlayMainComponent]  modifyVideoView isVertical:${isVertical()}  isLiving: $isLiving  isAVLinking:$isAVLinking  isAdventureExits:$isAdventureExited  isFlappyBokeNew:$isFlappyBokeNew   video:$video islandScape: $isLandscape  isNewAVLinking:$isNewAVLinking  liveRoomInfo:$liveRoomInfo")

            // Cancels any poll left over from an earlier call, so an old subscriber cannot later
            // rewrite the layout chosen by this call.
            resolutionDis?.dispose()
            // diff becomes the video control's translationY. Only the landscape adventure-exited
            // branch with landscape enabled returns a non-zero value; every other branch resets it
            // to 0.
            val diff = when {
                isVertical() -> {
                    // The order of checks sets priority: not living first, then AV linking, then
                    // PK resolution, landscape, adventure exit and the flappy game. The final
                    // fallback fills the parent, or polls first while PK resolution is set.
                    when {
                        !isLiving -> {
                            b.topMargin = getTopMargin(video)
                            b.width = ScreenUtil.a()
                            // Integer division rounds down. A width of 1080 gives a height of 607.
                            b.height = (b.width * 9 / 16)
                            b.s = ConstraintLayout.LayoutParams.PARENT_ID
                            b.u = ConstraintLayout.LayoutParams.PARENT_ID
                            b.h = ConstraintLayout.LayoutParams.PARENT_ID
                            b.k = ConstraintLayout.LayoutParams.UNSET
                            0f
                        }
                        isAVLinking -> {
                            if (isNewAVLinking) {
                                if (isPKResolution) {
                                    linkingLayout(b, video)
                                } else {
                                    // The poll starts at once and ticks every millisecond on the
                                    // main thread. Each tick checks isPKResolution, and once it
                                    // turns true the poll disposes itself and applies the linking
                                    // layout to the same params object b.
                                    val disposable = Observable.interval(
                                        0,
                                        interval,
                                        TimeUnit.MILLISECONDS
                                    )
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(object : Consumer<Long> {
                                            override fun accept(t: Long) {
                                                AppMethodBeat.i(58604)
                                                if (!PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 6076, 0).isSupported) {
                                                    AppMethodBeat.i(58605)
                                                    if (isPKResolution) {
                                                        resolutionDis?.dispose()
                                                        linkingLayout(b, video)
                                                    }
                                                    AppMethodBeat.o(58605)
                                                }
                                                AppMethodBeat.o(58604)
                                            }
                                        })
                                    resolutionDis = addToComposite(disposable)
                                }
                            } else {
                                linkingLayout(b, video)
                            }

                            0f
                        }
                        else -> {
                            when {
                                isPKResolution -> {
                                    linkingLayout(b, video)
                                    0f
                                }
                                isLandscape -> {
                                    when {
                                        isAdventureExited -> {
                                            if (isDisableLandScape) {
                                                b.topMargin = getTopMargin(video)
                                                // Both steps use integer math. If ScreenUtil.a()
                                                // returns 1080, height = 607 and width = 607 * 9 /
                                                // 16 = 341.
                                                b.height = (ScreenUtil.a() * 9 / 16)
                                                b.width = (b.height * 9 / 16)
                                                b.s = ConstraintLayout.LayoutParams.PARENT_ID
                                                b.u = ConstraintLayout.LayoutParams.UNSET
                                                b.h = ConstraintLayout.LayoutParams.PARENT_ID
                                                b.k = ConstraintLayout.LayoutParams.UNSET
                                                0f
                                            } else {
                                                // If ScreenUtil.a() returns 1080: offset = 1080 *
                                                // 0.35 * 9 / 16 / 2 ≈ 106.3, so the top margin grows
                                                // by 106, width = 702 and height = 394. The same
                                                // offset is returned so the video control shifts
                                                // down by it too.
                                                val offset =
                                                    (ScreenUtil.a() * 0.35f * 9 / 16) / 2
                                                b.topMargin =
                                                    getTopMargin(true) + offset.toInt()
                                                b.width = (ScreenUtil.a() * 0.65f).toInt()
                                                b.height = (b.width * 9 / 16).toInt()
                                                b.s = ConstraintLayout.LayoutParams.PARENT_ID
                                                b.u = ConstraintLayout.LayoutParams.PARENT_ID
                                                b.h = ConstraintLayout.LayoutParams.PARENT_ID
                                                b.k = ConstraintLayout.LayoutParams.UNSET
                                                offset
                                            }
                                        }
                                        isDisableLandScape -> {
                                            matchLayout(b)
                                            getLivePlayer()?.d(0)
                                            0f
                                        }
                                        else -> {
                                            b.topMargin = getTopMargin(video)
                                            b.width = ScreenUtil.a()
                                            b.height = (b.width * 9 / 16)
                                            b.s = ConstraintLayout.LayoutParams.PARENT_ID
                                            b.u = ConstraintLayout.LayoutParams.PARENT_ID
                                            b.h = ConstraintLayout.LayoutParams.PARENT_ID
                                            b.k = ConstraintLayout.LayoutParams.UNSET

                                            (getVideoBackground()?.layoutParams as ConstraintLayout.LayoutParams).let {
                                                it.topMargin = getTopMargin(video)
                                                it.width = ScreenUtil.a()
                                                it.height = it.width * 9 / 16
                                                it.s = ConstraintLayout.LayoutParams.PARENT_ID
                                                it.u = ConstraintLayout.LayoutParams.PARENT_ID
                                                it.h = ConstraintLayout.LayoutParams.PARENT_ID
                                                it.k = ConstraintLayout.LayoutParams.UNSET
                                            }
                                            0f
                                        }
                                    }
                                }
                                isAdventureExited -> {
                                    b.topMargin = getTopMargin(video)
                                    b.height = (ScreenUtil.a() * 9 / 16)
                                    b.width = (b.height * 9 / 16)
                                    b.s = ConstraintLayout.LayoutParams.PARENT_ID
                                    b.u = ConstraintLayout.LayoutParams.UNSET
                                    b.h = ConstraintLayout.LayoutParams.PARENT_ID
                                    b.k = ConstraintLayout.LayoutParams.UNSET
                                    0f
                                }
                                isFlappyBokeNew -> {
                                    // isFlappyBokeNew relies on a FlappyBookTopMargin having been
                                    // stored. The !! throws if it is absent.
                                    val margin = acquire(FlappyBookTopMargin::class.java)!!
                                    when {
                                        // With isPc the container is full width at 16:9. Otherwise
                                        // it fills the parent on both axes. Both cases start at
                                        // the stored top margin.
                                        margin.isPc -> {
                                            b.topMargin = margin.topMargin
                                            b.height = (ScreenUtil.a() * 9 / 16)
                                            b.width = ScreenUtil.a()
                                            b.s = ConstraintLayout.LayoutParams.PARENT_ID
                                            b.u = ConstraintLayout.LayoutParams.PARENT_ID
                                            b.h = ConstraintLayout.LayoutParams.PARENT_ID
                                            b.k = ConstraintLayout.LayoutParams.UNSET
                                        }
                                        else -> {
                                            b.topMargin = margin.topMargin
                                            b.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                                            b.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                                            b.s = ConstraintLayout.LayoutParams.PARENT_ID
                                            b.u = ConstraintLayout.LayoutParams.PARENT_ID
                                            b.h = ConstraintLayout.LayoutParams.PARENT_ID
                                            b.k = ConstraintLayout.LayoutParams.PARENT_ID
                                        }
                                    }
                                    0f
                                }
                                else -> {
                                    if (isPKResolution) {
                                        // This poll is the mirror of the one in the AV-link
                                        // branch: it waits for isPKResolution to turn false, then
                                        // disposes itself and applies matchLayout.
                                        val disposable = Observable.interval(
                                            0,
                                            interval,
                                            TimeUnit.MILLISECONDS
                                        )
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(object : Consumer<Long> {
                                                override fun accept(t: Long) {
                                                    AppMethodBeat.i(58606)
                                                    if (!PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 6077, 0).isSupported) {
                                                        AppMethodBeat.i(58607)
                                                        if (!isPKResolution) {
                                                            resolutionDis?.dispose()
                                                            matchLayout(b)
                                                        }
                                                        AppMethodBeat.o(58607)
                                                    }
                                                    AppMethodBeat.o(58606)
                                                }
                                            })
                                        resolutionDis = addToComposite(disposable)

                                    } else {
                                        matchLayout(b)
                                    }
                                    0f
                                }
                            }
                        }
                    }
                }
                else -> {
                    if (isAdventureExited) {
                        b.topMargin = 0
                        // If ScreenUtil.a() returns 1080, height = 702 and width = 702 * 16 / 9 =
                        // 1248.
                        b.height = (ScreenUtil.a() * 0.65f).toInt()
                        b.width = (b.height * 16 / 9)
                        b.s = ConstraintLayout.LayoutParams.PARENT_ID
                        b.u = ConstraintLayout.LayoutParams.PARENT_ID
                        b.h = ConstraintLayout.LayoutParams.PARENT_ID
                        b.k = ConstraintLayout.LayoutParams.PARENT_ID
                    } else {
                        b.topMargin = 0
                        b.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                        b.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                        b.s = ConstraintLayout.LayoutParams.PARENT_ID
                        b.u = ConstraintLayout.LayoutParams.PARENT_ID
                        b.h = ConstraintLayout.LayoutParams.PARENT_ID
                        b.k = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                    0f
                }
            }

            // Reassigning layoutParams makes the edited values take effect.
            videoViewContainer.layoutParams = b
            getVideoControl()?.translationY = diff

        }
        AppMethodBeat.o(58675)
    }

    private fun matchLayout(b: ConstraintLayout.LayoutParams) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(b), this, false, 6097, 33).isSupported) {
            return
        }
        AppMethodBeat.i(58677)
        b.topMargin = 0
        b.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        b.height = ConstraintLayout.LayoutParams.MATCH_PARENT
        b.s = ConstraintLayout.LayoutParams.PARENT_ID
        b.u = ConstraintLayout.LayoutParams.PARENT_ID
        b.h = ConstraintLayout.LayoutParams.PARENT_ID
        b.k = ConstraintLayout.LayoutParams.PARENT_ID

        (getVideoBackground()?.layoutParams as ConstraintLayout.LayoutParams).let {
            it.topMargin = 0
            it.width = ScreenUtil.a()
            it.height = it.width * 9 / 16
            it.s = ConstraintLayout.LayoutParams.PARENT_ID
            it.u = ConstraintLayout.LayoutParams.PARENT_ID
            it.h = ConstraintLayout.LayoutParams.PARENT_ID
            it.k = ConstraintLayout.LayoutParams.UNSET
        }
        AppMethodBeat.o(58677)
    }

    private fun linkingLayout(b: ConstraintLayout.LayoutParams, video: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(b, video), this, false, 6097, 34).isSupported) {
            return
        }
        AppMethodBeat.i(58678)
        b.topMargin = getTopMargin(video)
        b.width = ScreenUtil.a()
        // Linking uses a 4:3 box, so a width of 1080 gives a height of 810. The video control and
        // resolution view are hidden for as long as this layout applies.
        b.height = (b.width * 3 / 4)
        b.s = ConstraintLayout.LayoutParams.PARENT_ID
        b.u = ConstraintLayout.LayoutParams.PARENT_ID
        b.h = ConstraintLayout.LayoutParams.PARENT_ID
        b.k = ConstraintLayout.LayoutParams.UNSET
        getVideoControl()?.visibility = View.GONE
        getVideoResolutionView()?.visibility = View.GONE
        AppMethodBeat.o(58678)
    }

    /**
     * 设置水印位置
     */
    private fun modifyWatermark() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 6097, 35).isSupported) {
            return
        }
        AppMethodBeat.i(58679)
        val params = getWatermark()?.layoutParams as ConstraintLayout.LayoutParams
        // Portrait pins the watermark from the top with ScreenUtil.a(140f) as margin. Landscape
        // pins it from the bottom with ScreenUtil.a(10f). The unused margin is zeroed each time so
        // a switch leaves no stale offset.
        if (isVertical()) {
            params.k = ConstraintLayout.LayoutParams.UNSET
            params.bottomMargin = 0
            params.topMargin = ScreenUtil.a(140f)
            params.h = ConstraintLayout.LayoutParams.PARENT_ID
        } else {
            params.k = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomMargin = ScreenUtil.a(10f)
            params.topMargin = 0
            params.h = ConstraintLayout.LayoutParams.UNSET
        }
        getWatermark()?.apply {
            layoutParams = params
        }
        AppMethodBeat.o(58679)
    }

    /*
     * 更新水印、背景、封面图显示状态并处理播放
     * */
    private fun updateLiveAndPlay(supportQuickPlaying: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(supportQuickPlaying), this, false, 6097, 36).isSupported) {
            return
        }
        AppMethodBeat.i(58680)
        LogUtil.c("[XYZPlayMainComponent]  updateLiveAndPlay video:${LiveRepository.sharedInstance.liveTypeEnum.isVideo}  isLiving:${LiveRepository.sharedInstance.isLiveStarted}    backGround:${LiveRepository.sharedInstance.background}")
        getWatermark()?.let { watermarkView ->
            if (LiveRepository.sharedInstance.isLiveStarted) {
                watermarkView.setAnchorId(LiveRepository.sharedInstance.anchorShowNo)
                watermarkView.visibility = View.VISIBLE
            } else {
                watermarkView.visibility = View.GONE
            }
        }
        // Video rooms hide the audio background and show the container fully. Non-video rooms show
        // the background image and hide the video control, resolution view and cover.
        if (LiveRepository.sharedInstance.liveTypeEnum.isVideo) {
            getAudioBackground()?.visibility = View.GONE
            getVideoViewContainer()?.alpha = 1f
            initRvSharpness()
            liveHDInit()
        } else {
            getAudioBackground()?.apply {
                visibility = View.VISIBLE
                d(R.drawable.live_bg_live_pc)?.a(LiveRepository.sharedInstance.background)
            }
            val isLinking = acquire(LinkData::class.java)?.isLinking.booleanOrFalse()
            // isAudio is true only when the room is not video and the link is not audio-only.
            val isAudio = !LiveRepository.sharedInstance.liveTypeEnum.isVideo
                    && acquire(LinkData::class.java)?.isOnlyAudio.booleanOrFalse().not()
            //linking audio
            if (isLinking &&
                isAudio) {
                getVideoViewContainer()?.alpha = 1f
            } else {
                if (acquire(GameStatus::class.java)?.isFlappyBokeNew == true) {
                    getVideoViewContainer()?.alpha = 1f
                } else {
                    getVideoViewContainer()?.alpha = 0f
                }
            }
            getVideoControl()?.visibility = View.GONE
            getVideoResolutionView()?.visibility = View.GONE
            getCoverView()?.visibility = View.GONE
        }
        rlHDView?.visibility = View.GONE
        if (LiveRepository.sharedInstance.isLiveStarted) {
            // When live with an empty pull URL, nothing is played and the loading state is left as
            // it was.
            if (TextUtils.isEmpty(getPullUrl())) {
                // Every early return calls AppMethodBeat.o(58680) first, so each i(58680) keeps
                // its matching o.
                AppMethodBeat.o(58680)
                return
            }
            checkVideoMode(LiveAndPlayCallback(this@XYZPlayMainComponent))
        } else {
            // Quick playing returns early. It skips the rest view and the round-room transition,
            // and shows loading instead of hiding it.
            if (supportQuickPlaying) {
                getLivePlayer()?.a(true)
                showLoading()
                AppMethodBeat.o(58680)
                return
            }
            if (LiveRepository.sharedInstance.liveTypeEnum.isVideo) {
                getPlayerRestView()?.visibility = View.VISIBLE
            } else {
                getPlayerRestView()?.visibility = View.GONE
            }
            // Only video rooms of type ROUND get the transition reset, and it is passed empty
            // strings.
            if (LiveRepository.sharedInstance.roomType == RoomType.ROUND && LiveRepository.sharedInstance.liveTypeEnum.isVideo) {
                updatePlayerTransition(false, false, "", "")
            }
            getLivePlayer()?.a(true)
            hideLoading()
        }
        AppMethodBeat.o(58680)
    }

    /**
     * 初始化高清标签
     */
    private fun liveHDInit() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 6097, 37).isSupported) {
            return
        }
        AppMethodBeat.i(58682)
        val isAVLinking = acquire(AVLink::class.java)?.linking ?: false
        // The HD entry is hidden while AV linking, matching linkingLayout, which hides the video
        // control and resolution view.
        getLlClickHDView()?.visibility = if (isAVLinking) View.GONE else View.VISIBLE
        getLlClickHDView()?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 6074, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(58599)
                postEvent(LiveEvent.SharpnessSelectEvent)
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(58599)
            }
        })
        getCurrentHD()?.apply {
            // A null pull protocol sets the text to null.
            text = LiveRepository.sharedInstance.getPullProtocol()?.definition
        }
        AppMethodBeat.o(58682)
    }


    //检查拉流横竖屏后Callback
    private class LiveAndPlayCallback(val mainComponent: XYZPlayMainComponent) : () -> Unit {

        override fun invoke() {
        }
    }

}
