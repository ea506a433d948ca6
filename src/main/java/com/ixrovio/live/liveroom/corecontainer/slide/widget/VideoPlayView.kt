/*
 * Shows one live room's stream inside a slide page, with a blurred cover image as a loading
 * overlay, a room background, and a container that hosts the video surface. All instances share
 * one player and one play mode through the companion object, so the player moves from view to
 * view. The caller sets liveRoomInfo, then calls initVideoView to load images, get a player and
 * lay out the container, then startPlay to attach the player's view, register listeners and start
 * the stream. Player callbacks toggle the loading overlay, and size changes can re-run
 * updateVideoLayout; recyclePlayer releases the player and resets state for reuse.
 */
package com.ixrovio.live.liveroom.corecontainer.slide.widget

import com.velvatra.lux.utils.LuxStatusBarHelper
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.isMainThread
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.SlideInfo
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.superplayer.AbsIPlayerStateListener
import com.velvatra.superplayer.AbsYPPSuperPlayPool
import com.velvatra.superplayer.ILiveListener
import com.velvatra.superplayer.PlayerMonitor
import com.velvatra.superplayer.YPPLivePlayerPool
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.superplayer.YPPV2LivePlayerPool
import com.velvatra.superplayer.YPPV2SuperPlayer
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * 视频播放View
 *
 */
class VideoPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Log prefix used in every LogUtil call in this class.
     */
    val TAG = VideoPlayView::class.simpleName

    /**
     * Must be set before initVideoView or startPlay; a null value makes isLiving true and leaves
     * no pull URL.
     */
    var liveRoomInfo: SlideInfo.LiveRoomInfo? = null

    /**
     * Guards initVideoView so images and layout are set up once per bind; set true in init and
     * again by recyclePlayer.
     */
    private var isFirstCome: Boolean = false

    /**
     * Created lazily by findCachedView; maps a view id to its found view.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Holds the polling subscription started by updateVideoLayout; disposed at the start of each
     * updateVideoLayout and in recyclePlayer.
     */
    private var layoutDisposable: Disposable? = null

    /**
     * Drives the loading overlay: onPreparing shows it; onPlaying, onError and
     * onFirstFrameRendered hide it; onIdle and onLoading only log.
     */
    private val playerBaseListener = object : AbsIPlayerStateListener() {
        override fun onPreparing() {
            // When PatchDispatcher.dispatch reports isSupported, the method returns at once;
            // otherwise the body runs between matching AppMethodBeat.i and AppMethodBeat.o calls
            // with the same number, and every early return below calls o first to keep the pair
            // matched.
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3727, 0).isSupported) {
                return
            }
            AppMethodBeat.i(38845)
            LogUtil.log("[$TAG]  onPreparing ...  ${isLiving()}  ${Thread.currentThread().isMainThread}")
            val loadingIv = findCachedView(R.id.ivSwipeVideoLoading) as YppImageView
            loadingIv.visibility = View.VISIBLE
            AppMethodBeat.o(38845)
        }

        override fun onIdle() {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3727, 1).isSupported) {
                return
            }
            AppMethodBeat.i(38847)
            LogUtil.log("[$TAG]  onIdle ...  ${isLiving()}  ${Thread.currentThread().isMainThread}")
            AppMethodBeat.o(38847)
        }

        override fun onLoading() {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3727, 2).isSupported) {
                return
            }
            AppMethodBeat.i(38849)
            LogUtil.log("[$TAG]  onLoading ...  ${isLiving()}  ${Thread.currentThread().isMainThread}")
            AppMethodBeat.o(38849)
        }

        override fun onPlaying() {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3727, 3).isSupported) {
                return
            }
            AppMethodBeat.i(38851)
            LogUtil.log("[$TAG]  onPlaying ...  ${isLiving()}  ${Thread.currentThread().isMainThread}")
            val loadingIv = findCachedView(R.id.ivSwipeVideoLoading) as YppImageView
            loadingIv.visibility = View.GONE
            AppMethodBeat.o(38851)
        }

        override fun onError(errorCode: Int, msg: String) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(errorCode, msg), this, false, 3727, 4).isSupported) {
                return
            }
            AppMethodBeat.i(38852)
            LogUtil.log("[$TAG]  onError ...  ${isLiving()}  ${Thread.currentThread().isMainThread}")
            val loadingIv = findCachedView(R.id.ivSwipeVideoLoading) as YppImageView
            loadingIv.visibility = View.GONE
            AppMethodBeat.o(38852)
        }

        override fun onFirstFrameRendered() {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3727, 5).isSupported) {
                return
            }
            AppMethodBeat.i(38853)
            super.onFirstFrameRendered()
            LogUtil.log("[$TAG]  onFirstFrameRender ...  ${isLiving()}  ${Thread.currentThread().isMainThread}")
            val loadingIv = findCachedView(R.id.ivSwipeVideoLoading) as YppImageView
            loadingIv.visibility = View.GONE
            AppMethodBeat.o(38853)
        }
    }

    /**
     * Only onVideoSizeChanged acts; the other callbacks are empty or do nothing between their
     * trace calls.
     */
    private val liveListener = object : ILiveListener {

        override fun onResult(state: Boolean) {
        }

        override fun onMonitor(monitor: PlayerMonitor) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(monitor), this, false, 3725, 0).isSupported) {
                return
            }
            AppMethodBeat.i(38816)
            AppMethodBeat.o(38816)
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(width, height), this, false, 3725, 1).isSupported) {
                return
            }
            AppMethodBeat.i(38817)
            // Long side over short side, times 10, minus 13.333334, truncated toward zero, equals
            // 0 for ratios from about 1.234 to 1.433: 1280x960 gives 13.333 and 0, so true;
            // 1920x1080 gives 17.78 and 4, so false.
            val isPKResolution = (width.coerceAtLeast(height).toFloat() / width.coerceAtMost(height) * 10 - 13.333334f).toInt() == 0
            // Re-lays out only when the flag changes, so repeated size reports with the same ratio
            // cost nothing.
            if (liveRoomInfo?.isPKResolution != isPKResolution) {
                liveRoomInfo?.isPKResolution = isPKResolution
                updateVideoLayout()
            }
            AppMethodBeat.o(38817)
        }

        override fun onFrame(data: ByteArray?) {
        }
    }

    /**
     * Inflates the layout into this view itself, attaching it as a child, then hides the loading
     * overlay until onPreparing shows it.
     */
    init {
        AppMethodBeat.i(38897)
        LayoutInflater.from(context).inflate(R.layout.live_item_slide_video_view, this, true)

        val loadingIv = findCachedView(R.id.ivSwipeVideoLoading) as YppImageView
        loadingIv.visibility = View.GONE
        isFirstCome = true
        AppMethodBeat.o(38897)
    }

    /**
     * Fills the whole parent with zero top margin; used for live portrait streams.
     */
    private fun ConstraintLayout.LayoutParams.setFullScreenLayout() {
        this.topMargin = 0
        this.width = LayoutParams.MATCH_PARENT
        this.height = LayoutParams.MATCH_PARENT
        this.endToEnd = 0
        this.startToStart = 0
        this.topToTop = 0
        this.bottomToBottom = 0
    }

    /**
     * Places the container under computeTopMargin at full screen width with a 4:3 height.
     */
    private fun ConstraintLayout.LayoutParams.setVideoLayout(isVideo: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(this, isVideo), this@VideoPlayView, false, 3728, 4).isSupported) {
            return
        }
        AppMethodBeat.i(38886)
        this.topMargin = computeTopMargin(isVideo)
        this.width = LuxScreenUtil.getScreenWidth()
        // For example, a width of 1080 gives a height of 810.
        this.height = this.width * 3 / 4
        this.endToEnd = 0
        this.startToStart = 0
        this.topToTop = 0
        this.bottomToBottom = LayoutParams.MATCH_PARENT
        AppMethodBeat.o(38886)
    }

    /**
     * Returns the status bar height plus 86 or 80 dp, chosen by isVideo through select.
     */
    private fun computeTopMargin(isVideo: Boolean): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(isVideo), this, false, 3728, 5)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(38887)
        // Falls back to 24 dp when context is null.
        val statusBarHeight = context?.let { LuxStatusBarHelper.getStatusBarHeight(it) } ?: LuxScreenUtil.dp2px(24f)
        val topMargin = statusBarHeight + LuxScreenUtil.dp2px(select(isVideo, 86f, 80f))
        AppMethodBeat.o(38887)
        return topMargin
    }

    /**
     * Picks one layout for the container from the room state, first match wins: not live, then
     * face link, then PK resolution, then landscape, then full screen. Not live and landscape use
     * a 16:9 box under the top margin, face link and PK resolution use the 4:3 box from
     * setVideoLayout, and anything else fills the parent.
     */
    fun updateVideoLayout(isUp: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isUp), this, false, 3728, 3).isSupported) {
            return
        }
        AppMethodBeat.i(38884)
        val contentLayout = findCachedView(R.id.clContainer) as ConstraintLayout?
        contentLayout?.let {
            // Uses status directly, so a null room or null status counts as live here, as it does
            // in isLiving.
            val isLiving = liveRoomInfo?.status != 0
            val layoutParams = it.layoutParams as LayoutParams
            val isVideo = isVideoType()
            val isAVLinking = liveRoomInfo?.faceLinkInfo?.hasFaceLink.booleanOrFalse()
            val isLandScape = liveRoomInfo?.landscape ?: false
            val isPKResolution = liveRoomInfo?.isPKResolution ?: false
            liveRoomInfo?.isPKResolution = isPKResolution
            LogUtil.log(TAG, "modifyVideoView isUp:$isUp isLiving: $isLiving  isAVLinking:$isAVLinking    video:$isVideo  landscape:$isLandScape isPKResolution:$isPKResolution")
            // Cancels any earlier polling so it cannot overwrite the layout chosen below.
            layoutDisposable?.dispose()
            when {
                !isLiving -> {
                    layoutParams.topMargin = computeTopMargin(isVideo)
                    layoutParams.width = LuxScreenUtil.getScreenWidth()
                    // Integer math: a width of 1080 gives 9720 / 16 = 607.
                    layoutParams.height = layoutParams.width * 9 / 16
                    layoutParams.endToEnd = 0
                    layoutParams.startToStart = 0
                    layoutParams.topToTop = 0
                    layoutParams.bottomToBottom = LayoutParams.MATCH_PARENT
                }
                isAVLinking -> {
                    layoutParams.setVideoLayout(isVideo)
                }
                isPKResolution -> {
                    layoutParams.setVideoLayout(isVideo)
                }
                isLandScape -> {
                    layoutParams.topMargin = computeTopMargin(isVideo)
                    layoutParams.width = LuxScreenUtil.getScreenWidth()
                    layoutParams.height = layoutParams.width * 9 / 16
                    layoutParams.endToEnd = 0
                    layoutParams.startToStart = 0
                    layoutParams.topToTop = 0
                    layoutParams.bottomToBottom = LayoutParams.MATCH_PARENT
                }
                !isPKResolution -> {
                    layoutParams.setFullScreenLayout()
                }
                else -> {
                    val isPKResolutionTemp = isPKResolution
                    // Polls every millisecond on the main thread; the subscription sits in
                    // layoutDisposable so the next updateVideoLayout or recyclePlayer call ends
                    // it.
                    layoutDisposable = Observable.interval(0, 1L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Consumer<Long> {
                                override fun accept(o: Long) {
                                    AppMethodBeat.i(38824)
                                    checkLayout(o)
                                    AppMethodBeat.o(38824)
                                }

                                private fun checkLayout(aLong: Long) {
                                    if (PatchDispatcher.dispatch(arrayOf<Any?>(aLong), this, false, 3726, 0).isSupported) {
                                        return
                                    }

                                    AppMethodBeat.i(38826)
                                    // 页面被回收或被销毁--直接销毁检测任务并退出循环
                                    if (ActivityUtils.isActivityDestroyed(context)) {
                                        layoutDisposable?.dispose()
                                        AppMethodBeat.o(38826)
                                        return
                                    }

                                    // 循环检测等待
                                    if (!isPKResolutionTemp) {
                                        layoutDisposable?.dispose()
                                        layoutParams.setFullScreenLayout()
                                    }
                                    AppMethodBeat.o(38826)
                                }
                            })
                }
            }
            // Assigning the params back makes the container apply the new values.
            it.layoutParams = layoutParams
        }
        AppMethodBeat.o(38884)
    }

    /**
     * Does its work only while isFirstCome is true, so calls repeated before recyclePlayer are
     * ignored.
     */
    fun initVideoView(isUp: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isUp), this, false, 3728, 6).isSupported) {
            return
        }
        AppMethodBeat.i(38888)
        LogUtil.log(TAG, "initVideoView isFirstCome: $isFirstCome isVideo:${isVideoType()}  liveRoomInfo:$liveRoomInfo ")
        if (isFirstCome) {
            isFirstCome = false

            val iv = findCachedView(R.id.ivSwipeVideoLoading) as YppImageView
            // Blurs the cover with radius 25 and sampling 2, then center-crops it; this image is
            // the overlay toggled by playerBaseListener.
            iv.setTransformation(MultiTransformation(BlurTransformation(25, 2), CenterCrop())).load(liveRoomInfo?.coverImg)

            // Non-video rooms show the room background; video rooms get a transparent drawable so
            // only the stream shows.
            if (!isVideoType()) {
                (findCachedView(R.id.ivSwipeVideoBg) as YppImageView).load(liveRoomInfo?.background)
            } else {
                (findCachedView(R.id.ivSwipeVideoBg) as YppImageView).load(ResourceUtil.getDrawable(R.drawable.transparent_drawable))
            }

            // The player must exist before updateVideoLayout and before startPlay attaches its
            // view.
            initVideoPlayer()
            updateVideoLayout(isUp)
        }
        AppMethodBeat.o(38888)
    }

    /**
     * Ensures the shared player matches the room, puts its view in this container, re-registers
     * listeners and plays the pull URL when the room is live.
     */
    fun startPlay(replay: Boolean = false, isUp: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(replay, isUp), this, false, 3728, 7).isSupported) {
            return
        }
        AppMethodBeat.i(38890)
        val width = (findCachedView(R.id.clContainer) as ConstraintLayout).width
        LogUtil.log(TAG, "startPlay isUp:$isUp startPlay width $width  height:${(findCachedView(R.id.clContainer) as ConstraintLayout).height} ")
        // isUp gives mode 1 and anything else gives mode 2; a mode change, or the -1 left by
        // recyclePlayer, stops the shared player first.
        val newPlayMode = if (isUp) 1 else 2
        if (playMode != newPlayMode) {
            sharedPlayer?.stop(true)
            playMode = newPlayMode
        }
        switchPlayerPool()
        attachPlayerView()
        // Removing before adding keeps each listener registered once even when startPlay runs
        // again on the same player.
        sharedPlayer?.removePlayerStateListener(playerBaseListener)
        sharedPlayer?.removeLiveListener(liveListener)
        sharedPlayer?.addPlayerStateListener(playerBaseListener)
        sharedPlayer?.addLiveListener(liveListener)
        val pullUrl = liveRoomInfo?.getPullUrl() ?: ""
        // An empty URL returns early only while the player is playing, after stopping it;
        // otherwise it falls through to the log in the else branch below.
        if (TextUtils.isEmpty(pullUrl)) {
            if (sharedPlayer?.isPlaying().booleanOrFalse()) {
                LogUtil.log(TAG, "VideoView pullUrl is empty ....$pullUrl")
                sharedPlayer?.stop(true)
                AppMethodBeat.o(38890)
                return
            }
        }
        if (!TextUtils.isEmpty(pullUrl) && isLiving()) {
            LogUtil.log(TAG, "play(pullUrl:$pullUrl, replay:$replay)")
            // Playback room types pass 3 and other types pass 2; a null liveType is read as 0.
            val livingType = if (LiveType.fromValue(liveRoomInfo?.liveType ?: 0).isPlayBack) 3 else 2
            if (liveRoomInfo?.landscape.booleanOrFalse()) {
                sharedPlayer?.setRenderMode(1)
            } else {
                sharedPlayer?.setRenderMode(0)
            }

            sharedPlayer?.play(pullUrl, livingType, replay)
        } else {
            LogUtil.log(TAG, "VideoView pullUrl is empty ....$pullUrl")
        }
        AppMethodBeat.o(38890)
    }

    /**
     * Keeps the shared player's class in line with the room: the V2 pool when the top category
     * equals the configured id (default 4) and the v2txplayer_switch_on flag is set, otherwise the
     * regular pool.
     */
    private fun switchPlayerPool() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3728, 8).isSupported) {
            return
        }
        AppMethodBeat.i(38892)
        val typeId = liveRoomInfo?.topCategoryId
        val platformId = ConfigService.getInstance().getInt("entertaining_live_category_id", 4)
        if (typeId != null && typeId == platformId && ConfigService.getInstance().getBoolean("v2txplayer_switch_on", false)) {
            // A null player is not a YPPV2SuperPlayer, so this branch also creates a V2 player
            // when none exists.
            if (sharedPlayer !is YPPV2SuperPlayer) {
                AbsYPPSuperPlayPool.release(sharedPlayer)
                val player = YPPV2LivePlayerPool.getInstance().obtainPlayer()
                val v = player.getPlayerView()
                v?.setBackgroundResource(R.drawable.superplayer_video_view_bg)
                player.setDecodeType(1)
                sharedPlayer = player
            }
        } else {
            // Swaps only a V2 player back; a null player is left null in this branch.
            if (sharedPlayer is YPPV2SuperPlayer) {
                AbsYPPSuperPlayPool.release(sharedPlayer)
                val player = YPPLivePlayerPool.getInstance().obtainPlayer()
                val v = player.getPlayerView()
                v?.setBackgroundResource(R.drawable.superplayer_video_view_bg)
                player.setDecodeType(1)
                sharedPlayer = player
            }
        }
        AppMethodBeat.o(38892)
    }

    fun isLiving(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3728, 9)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(38893)
        // A missing room or any status other than 0 counts as live; status 0 alone means not live.
        val result = liveRoomInfo == null || liveRoomInfo?.status != 0
        AppMethodBeat.o(38893)
        return result
    }

    /**
     * Maps liveType through LiveType.fromValue, reading null as 0.
     */
    fun isVideoType(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3728, 10)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(38894)
        val result = LiveType.fromValue(liveRoomInfo?.liveType ?: 0).isVideo
        AppMethodBeat.o(38894)
        return result
    }

    /**
     * Unbinds this view: resets isFirstCome so initVideoView runs again, hides the container, ends
     * polling, and releases the shared player.
     */
    fun recyclePlayer() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3728, 11).isSupported) {
            return
        }
        AppMethodBeat.i(38895)
        LogUtil.log(TAG, "recyclePlay  videoPlayer: $sharedPlayer isFirstCome:$isFirstCome ")
        isFirstCome = true
        LogUtil.log("[${YPPLivePlayerPool.getInstance().poolName()}] recycle  videoPlayView")
        val contentLayout = findCachedView(R.id.clContainer) as ConstraintLayout
        contentLayout.visibility = View.GONE
        // The player lives in the companion object, so releasing it here leaves no player for any
        // instance until initVideoPlayer, switchPlayerPool or bindPlayer sets one.
        sharedPlayer?.let {
            AbsYPPSuperPlayPool.release(it)
            sharedPlayer = null
        }
        layoutDisposable?.dispose()
        // -1 differs from both modes 1 and 2, so the next startPlay always counts as a mode
        // change.
        playMode = -1
        AppMethodBeat.o(38895)
    }

    /**
     * Creates the shared player only when none exists, using the same pool choice as
     * switchPlayerPool, and gives its view the background resource and decode type 1.
     */
    private fun initVideoPlayer() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3728, 12).isSupported) {
            return
        }
        AppMethodBeat.i(38896)
        LogUtil.log(TAG, "initVideoPlayer  videoPlayer: $sharedPlayer ")
        if (sharedPlayer == null) {
            val typeId = liveRoomInfo?.topCategoryId
            val platformId = ConfigService.getInstance().getInt("entertaining_live_category_id", 4)
            sharedPlayer = (if (typeId != null && typeId == platformId && ConfigService.getInstance().getBoolean("v2txplayer_switch_on", false)) {
                YPPV2LivePlayerPool.getInstance().obtainPlayer()
            } else {
                YPPLivePlayerPool.getInstance().obtainPlayer()
            })
            val v = sharedPlayer?.getPlayerView()
            v?.setBackgroundResource(R.drawable.superplayer_video_view_bg)
            sharedPlayer?.setDecodeType(1)
            LogUtil.log(TAG, "initVideoPlayer   ...  videoPlayer is null videoPlayer:$sharedPlayer")
        }
        AppMethodBeat.o(38896)
    }

    /**
     * Adopts a player passed in from elsewhere as the shared player, clears its listeners, resets
     * render mode and scene to 0, and stops it; a null argument changes nothing.
     */
    fun bindPlayer(vp: YPPSuperPlayer?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(vp), this, false, 3728, 0).isSupported) {
            return
        }
        AppMethodBeat.i(38881)
        vp?.let {
            sharedPlayer = vp
            sharedPlayer?.clearListeners()
            sharedPlayer?.setRenderMode(0)
            sharedPlayer?.resetScene(0)
            sharedPlayer?.setDecodeType(1)
            sharedPlayer?.stop(true)
        }
        AppMethodBeat.o(38881)
    }

    /**
     * Strips the shared player's listeners and resets render mode and scene before handing it out;
     * the shared reference itself is kept.
     */
    fun getCleanVideoPlayer(): YPPSuperPlayer? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3728, 1)
        if (patchResult.isSupported) {
            return patchResult.result as YPPSuperPlayer?
        }
        AppMethodBeat.i(38882)
        sharedPlayer?.clearListeners()
        sharedPlayer?.setRenderMode(0)
        sharedPlayer?.resetScene(0)
        val player = sharedPlayer
        AppMethodBeat.o(38882)
        return player
    }

    /**
     * Moves the shared player's view into the container unless it is already there.
     */
    private fun attachPlayerView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3728, 2).isSupported) {
            return
        }
        AppMethodBeat.i(38883)
        val v = sharedPlayer?.getPlayerView()
        // Returns early when the view's parent is the container already, so repeated startPlay
        // calls do not re-add it.
        if (v?.parent == findCachedView(R.id.clContainer) as ConstraintLayout?) {
            AppMethodBeat.o(38883)
            return
        }
        (findCachedView(R.id.clContainer) as ConstraintLayout).visibility = View.VISIBLE
        // Video rooms show the container fully; other rooms keep it visible but with alpha 0.
        if (isVideoType()) {
            (findCachedView(R.id.clContainer) as ConstraintLayout).alpha = 1f
        } else {
            (findCachedView(R.id.clContainer) as ConstraintLayout).alpha = 0f
        }
        // The view is added only when CommonUtils.removeFromParent returns true.
        if (CommonUtils.removeFromParent(v)) {
            (findCachedView(R.id.clContainer) as ConstraintLayout).addView(v)
        }
        AppMethodBeat.o(38883)
    }


    /**
     * Looks a view up by id once and then serves it from viewCache; ids that are not found are not
     * stored, so each lookup for them searches again.
     */
    fun findCachedView(id: Int): View? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 3728, 13)
        if (patchResult.isSupported) {
            return patchResult.result as View?
        }
        AppMethodBeat.i(38901)
        if (viewCache == null) {
            viewCache = HashMap<Int, View>()
        }

        var view: View? = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            view?.let { viewCache?.put(id, it) }
        }
        AppMethodBeat.o(38901)
        return view
    }

    /**
     * State here is shared by every VideoPlayView, so only one stream plays at a time and the last
     * view to call startPlay hosts it.
     */
    companion object {
        /**
         * Set by initVideoPlayer, switchPlayerPool and bindPlayer, and cleared by recyclePlayer.
         */
        private var sharedPlayer: YPPSuperPlayer? = null
        /**
         * The mode from the last startPlay: 1 for isUp, 2 otherwise, and -1 after recyclePlayer or
         * before the first play.
         */
        private var playMode = -1

        /**
         * Gives outside code the current shared player as it is, without the resets that
         * getCleanVideoPlayer applies.
         */
        fun getSharedPlayer(): YPPSuperPlayer? {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3724, 0)
            return if (patchResult.isSupported) {
                patchResult.result as YPPSuperPlayer?
            } else {
                AppMethodBeat.i(38810)
                val player = sharedPlayer
                AppMethodBeat.o(38810)
                player
            }
        }
    }
}
