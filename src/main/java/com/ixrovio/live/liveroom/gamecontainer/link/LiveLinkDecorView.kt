/*
 * Shows the header decoration for a linked live session: an audio or video decor child, a
 * clickable right-hand area that opens the other room, and an elapsed-time label. setupLink stores
 * the two anchors and the link data and builds the child. show sizes the layout, starts the
 * per-second timer and attaches the child, and hide stops the timer. The time label stays
 * invisible until the child reports that its PK animation has finished and no game is active.
 * Views are looked up once and kept in a map.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveConstants
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.base.DateUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

/**
 * 连麦头部装饰和计时模块
 */
class LiveLinkDecorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These are set only by setupLink and read by show, so show must run after setupLink.
     */
    private var linkData: AVLinkData? = null
    private var otherAnchorInfo: LivePeopleInfo? = null
    private var anchorInfo: LivePeopleInfo? = null

    // 每秒刷新的连麦计时
    private var timerDisposable: Disposable? = null

    // 音频或视频连麦的公共装饰View
    private var commonView: ILiveLinkDecorCommonView? = null
    // 是否展示PK动画
    private var showPkAnim = false

    /**
     * Stored by setClickCallbacks and handed to the child only inside setupLink. They must be set
     * before setupLink to reach the current child, and if either is null, neither is passed.
     */
    private var userClickCallback: ((String) -> Unit)? = null
    private var followClickCallback: ((String) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.live_view_link_decor, this, true)
    }

    /**
     * Rebuilds commonView on each call. It uses the audio variant when the shared LinkData says
     * isOnlyAudio, and the video variant otherwise, including when no LinkData is available.
     */
    fun setupLink(showPkAnim: Boolean, anchor: LivePeopleInfo, otherAnchor: LivePeopleInfo, linkData: AVLinkData?) {
        this.linkData = linkData
        this.otherAnchorInfo = otherAnchor
        this.anchorInfo = anchor
        this.showPkAnim = showPkAnim
        if (Provider.instance.acquire(LinkData::class.java)?.isOnlyAudio.booleanOrFalse) {
            commonView = LiveLinkCommonAudioDecorView(context)
        } else {
            commonView = LiveLinkCommonVideoDecorView(context)
        }

        userClickCallback?.let { u ->
            followClickCallback?.let { f ->
                commonView?.setClickListeners(u, f)
            }
        }

        // PK动画结束后：没有游戏时显示计时，否则通知动画已结束
        commonView?.setPkAnimFinishCallback {
            // gameCode is read when the animation ends, not when setupLink runs. A game that
            // starts in between keeps the timer hidden and posts the end event instead.
            if (Provider.instance.acquire(LinkData::class.java)?.gameCode.isNullOrBlank()) {
                showTimeView()
            } else {
                EventBus.getDefault().post(LiveEvent.LiveLinkStartAnimEndEvent(showPkAnim))
            }
        }

    }

    fun handleSeiData(data: SEIData) {
        commonView?.handleSeiData(data)
    }

    fun setClickCallbacks(userClick: (String) -> Unit, followClick: (String) -> Unit) {
        userClickCallback = userClick
        followClickCallback = followClick
    }

    fun setPkMode(pkMode: Boolean) {
        commonView?.updateFollowState(pkMode)
    }

    fun show() {
        visibility = VISIBLE
        // Opens the other anchor's room through ARouter, reading otherLiveRoomId from linkData at
        // click time.
        findCachedView(R.id.vLinkRight)!!.setOnClickListener {
            ARouter.getInstance().build(Uri.parse("xiaoxingqiu://plugin/LivePlugin?liveRoomId=${linkData?.otherLiveRoomId}&withoutAlertDialog=true&source=35")).navigation()
        }

        // 0、调整顶部外边距
        val modeContainerParams = layoutParams as ViewGroup.MarginLayoutParams
        // The cast assumes the parent gives this view margin layout params.
        modeContainerParams.topMargin = LuxScreenUtil.dp2px(LiveConstants.getVideoRatio())

        // 1、主动调整布局高度
        val playerView = findCachedView(R.id.llPlayerContent) as LinearLayout
        // Both containers use a height of three quarters of the screen width, e.g. 1080 px wide
        // gives 810 px high.
        playerView.layoutParams.height = LuxScreenUtil.getScreenWidth() * 3 / 4
        val pkView = findCachedView(R.id.flHeaderDecorRoot) as FrameLayout
        pkView.layoutParams.height = LuxScreenUtil.getScreenWidth() * 3 / 4

        // 2、按连麦开始时间计算已持续的秒数并开始计时
        val startDelayTime = LiveRepository.sharedInstance.computeDelay(linkData?.startTime.toLongOrZero) / 1000
        startTimer(startDelayTime)
        // The timer keeps updating the hidden label, so it already shows the right time when
        // showTimeView reveals it.
        hideTimeView()

        // 3、添加公共装饰View
        (findCachedView(R.id.clCommonDecorRoot) as ConstraintLayout).removeAllViews()
        (findCachedView(R.id.clCommonDecorRoot) as ConstraintLayout).addView(commonView as View)

        // Both anchors are force-unwrapped, so this throws if setupLink has not run.
        commonView?.showLinkInfo(showPkAnim, anchorInfo!!, otherAnchorInfo!!, linkData)
    }

    fun hide() {
        visibility = GONE
        // Only stops the timer. commonView and the stored data stay until the next setupLink.
        cancelTimer()
    }

    // 显示连麦计时
    fun showTimeView() {
        val timeView = findCachedView(R.id.tvLinkTime) as TextView
        timeView.visibility = VISIBLE
    }

    // 隐藏连麦计时
    fun hideTimeView() {
        val timeView = findCachedView(R.id.tvLinkTime) as TextView
        timeView.visibility = INVISIBLE
    }

    private fun startTimer(second: Long) {
        // Cancel any running timer
        timerDisposable?.also {
            it.dispose()
        }
        val timeView = findCachedView(R.id.tvLinkTime) as TextView
        // Shows the offset at once. With second = 65 the label shows 65 now, 66 after one second
        // and 67 after two.
        timeView.text = DateUtil.formatSeconds(second.toInt())
        // interval ticks on a background scheduler, so values are moved to the main thread before
        // the TextView is touched.
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .map {
                // interval counts 0, 1, 2… after each second, so every tick shows the starting
                // offset plus the seconds elapsed so far.
                it + 1 + second
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { newValue ->
                updateTime(newValue)
            }
    }

    private fun updateTime(second: Long) {
        val timeView = findCachedView(R.id.tvLinkTime) as TextView
        timeView.text = DateUtil.formatSeconds(second.toInt())
    }

    private fun cancelTimer() {
        timerDisposable?.also {
            it.dispose()
        }
        timerDisposable = null
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Creates the map lazily. A failed lookup is stored as null, so an id that is not found is
     * searched again on every call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf<Int, View?>()
        }
        var cache = viewCache?.get(id)
        if (cache == null) {
            cache = findViewById(id)
            viewCache?.put(id, cache)
        }
        return cache
    }


}
