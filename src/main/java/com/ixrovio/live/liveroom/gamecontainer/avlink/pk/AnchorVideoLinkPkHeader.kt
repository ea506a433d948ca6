/*
 * Drives the header of a video-link PK: a stage timer label, score progress updates and the
 * win/lose/draw animation. A host calls bindData first, then onShow, which fades the header in and
 * starts the first PK countdown from server time; room messages then advance scores and stages.
 * Both timers share timerDisposable, so starting any timer cancels the running one, and pkStage
 * only moves upward, so each stage is entered once and in order. Over EventBus it posts
 * ShowContinueChatEvent near the end of the stage-3 countdown and hears ContinueChat, which stops
 * the anchor's link from being ended automatically at zero.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.github.florent37.kotlin.pleaseanimate.please
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.AVPKLinkResultMessage
import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.chatcontainer.privatemessage.business.ContinueChat
import com.ixrovio.live.liveroom.chatcontainer.privatemessage.business.ShowContinueChatEvent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.gamecontainer.avlink.IAVLinkBusiness
import com.ixrovio.live.utils.ServerTimeUtils
import com.mivomex.common.util.ImageLoaderNew
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.toast.LuxToast

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also an IAVLinkBusiness, so the host pushes data, visibility, room messages and release calls
 * into it.
 */
class AnchorVideoLinkPkHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), IAVLinkBusiness {

    /**
     * The one active timer subscription, from either startTimer or startStageTimer; release and
     * detach dispose it.
     */
    private var timerDisposable: Disposable? = null
    private var avLinkData: AVLinkData? = null
    /**
     * Lateinit, so onShow throws if the header is shown before bindData.
     */
    private lateinit var avLinkExtraData: AVLinkExtraData
    /**
     * 0 before any stage; 1 to 4 follow the result messages, and onShow may also set 1. Stale or
     * repeated stages are dropped by comparing with it.
     */
    private var pkStage = 0
    private var operatorListener: ((Boolean) -> Unit)? = null
    /**
     * Limits ShowContinueChatEvent to one post; nothing shown resets it.
     */
    private var continueChatShown = false
    /**
     * Server-side start reference from the extra data; onShow subtracts it from the current server
     * time to get elapsed PK time.
     */
    private var timeStamp = 0L
    /**
     * The old scores are the baseline for per-message deltas; they start at 0, so the first update
     * counts the full score as a gain.
     */
    var oldLeftScore = 0
    var newLeftScore = 0
    var oldRightScore = 0
    var newRightScore = 0
    /**
     * Set by the ContinueChat event; while true, the anchor's stage-3 countdown reaching zero does
     * not call the operator listener.
     */
    var continueChat = false

    init {
        // Inflated with attachToRoot true, so every requireViewById below looks up a child of this
        // layout and throws if the id is absent.
        LayoutInflater.from(context).inflate(R.layout.live_layout_video_link_pk_header, this, true)
        DinFontUtils.applyAlternateTypeface(requireViewById<TextView>(R.id.tvLinkTime))
        requireViewById<TextView>(R.id.tvLinkTime).setBackgroundResource(R.drawable.live_bg_video_link_time_bottom)
    }

    /**
     * The listener gets false when the anchor's stage-3 countdown hits zero without a
     * continue-chat.
     */
    fun setOnOperatorListener(endLink: ((Boolean) -> Unit)) {
        operatorListener = endLink
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Guarded because EventBus throws when the same subscriber is registered twice, and the
        // view can be attached more than once.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        timerDisposable?.dispose()
        timerDisposable = null
        // Unregisters on every detach, so a re-attach registers again through the guard above.
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * Counts down from time seconds to 0, writing "stage mm:ss", or HH:mm:ss from one hour up.
     * Negative input is clamped to 0, so the label shows 00:00 once and the zero check still runs.
     */
    private fun startTimer(time: Long, stage: String) {
        val finalLinkSeconds = Math.max(time, 0)

        // Cancels any running timer first so two timers never write the label at once.
        timerDisposable?.dispose()

        // UTC is set so that Date(seconds * 1000) formats as a duration; e.g. 90 gives "01:30"
        // rather than a local clock time.
        val dateFormat = if (finalLinkSeconds >= 60 * 60) SimpleDateFormat("HH:mm:ss", Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("UTC") } else
            SimpleDateFormat("mm:ss", Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("UTC") }
        requireViewById<TextView>(R.id.tvLinkTime).text = dateFormat.format(Date(finalLinkSeconds * 1000))
        // Emits 0..finalLinkSeconds, one per second starting at once, mapped to the remaining
        // seconds; e.g. 90 gives 91 ticks from 90 down to 0.
        timerDisposable = Observable.intervalRange(0, finalLinkSeconds + 1, 0, 1, TimeUnit.SECONDS)
            .map { finalLinkSeconds - it }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                val timeFormat = if (it >= 60 * 60) SimpleDateFormat("HH:mm:ss", Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("UTC") } else {
                    // Posted only in the stage-3 countdown, on the first tick with 10 to 15
                    // seconds left, so the prompt appears once even if a tick is skipped.
                    if (it in 10..15) {
                        if (stage == "惩罚时间" && !continueChatShown) {
                            continueChatShown = true
                            EventBus.getDefault().post(ShowContinueChatEvent)
                        }
                    }
                    // Only the anchor ends the link here, and only when no ContinueChat event has
                    // arrived.
                    if (it == 0L && LiveRepository.sharedInstance.isCurrentUserAnchor() && stage == "惩罚时间") {
                        if (!continueChat) {
                            operatorListener?.invoke(false)
                        }
                    }
                    SimpleDateFormat("mm:ss", Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("UTC") }
                }
                requireViewById<TextView>(R.id.tvLinkTime).text = "$stage ${timeFormat.format(Date(it * 1000))}"
            }
    }

    /**
     * Only stores the data; it must run before onShow because onShow reads avLinkExtraData and
     * timeStamp.
     */
    override fun bindData(data: AVLinkData, extraData: AVLinkExtraData) {
        this.avLinkData = data
        this.avLinkExtraData = extraData
        timeStamp = extraData.timeStamp

    }

    override fun onShow(show: Boolean) {
        // Skipped when detached, since the animation and timer would run on a view that has left
        // the window.
        if (!isAttachedToWindow) return
        if (show) {
            // Fades the header in over 200 ms after a 2700 ms start delay; the countdown starts
            // only when this animation ends.
            please(200L) {
                animate(requireViewById<LinearLayout>(R.id.headerPKLayout)) {
                    requireViewById<LinearLayout>(R.id.headerPKLayout).alpha = 0F
                    visible()
                }
            }.withEndAction {
                // If a result message has already set stage 1 or later, its timer is kept and this
                // start is skipped.
                if (pkStage >= 1) return@withEndAction
                pkStage = 1
                // Current server time in ms, derived from the last server stamp, when it was
                // pulled and the local clock.
                var startTime = ServerTimeUtils.calculateServerTime(LiveRepository.sharedInstance.lastStamp, LiveRepository.sharedInstance.lastPullTime, System.currentTimeMillis())
                var limitTime = avLinkExtraData.ext?.pkInfo?.duration ?: 0
                // Remaining ms = duration in ms minus elapsed ms since timeStamp; a missing
                // duration gives 0 and a negative remainder.
                var endTime = limitTime * 1000 - (startTime - timeStamp)
                var finalLinkSeconds = endTime / 1000
                // Rounds the remaining seconds to nearest: with 300 s duration and 12400 ms
                // elapsed, 287600 ms gives 287.6 + 0.5 ≥ 288, so 288; with 12600 ms elapsed, 287.4
                // + 0.5 < 288, so 287.
                startTimer((if (endTime / 1000F + 0.5F >= finalLinkSeconds + 1) finalLinkSeconds + 1 else finalLinkSeconds), "PK")
            }.withStartDelay(2700L).start()
        }
    }

    override fun release() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

    override fun onLiveEvent(event: LiveEvent) {
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        // Score updates are applied on the UI thread because they touch views.
        if (message is AVPKLinkScoreChangeMessage) {
            runOnUiThread {
                val myRoomPkInfo = message.myRoomPkInfo
                val otherRoomPkInfo = message.otherRoomPkInfo
                val pkBuffInfo = message.pkBuffInfo
                // Messages missing either room or buff info are ignored whole, and the old scores
                // stay as they were.
                if (null != myRoomPkInfo && null != otherRoomPkInfo && null != pkBuffInfo) {
                    newLeftScore = myRoomPkInfo.pkScore ?: 0
                    newRightScore = otherRoomPkInfo.pkScore ?: 0
                    // No buff score: plain deltas, e.g. old 100/50 and new 130/70 give
                    // addLeft(130, 70, 30) and addRight(20).
                    if (0 == pkBuffInfo.buffAddScore) {
                        requireViewById<PKProgressContainer>(R.id.pkProgressContainer).addLeft(newLeftScore, newRightScore, newLeftScore - oldLeftScore)
                        requireViewById<PKProgressContainer>(R.id.pkProgressContainer).addRight(newRightScore - oldRightScore)
                    } else {
                        // Buff type 3 uses the SP-gift calls with no toast; other types toast
                        // which side triggered the buff, then use the buff-touched calls. The side
                        // is found by matching ownBuffAnchorUid against each room's anchorUid.
                        when {
                            3 == pkBuffInfo.buffType -> {
                                when {
                                    pkBuffInfo.ownBuffAnchorUid == otherRoomPkInfo.anchorUid -> {
                                        requireViewById<PKProgressContainer>(R.id.pkProgressContainer).addRightSPGiftBuffTouched(newLeftScore, newRightScore, pkBuffInfo.buffAddScore, pkBuffInfo.buffName)
                                    }
                                    pkBuffInfo.ownBuffAnchorUid == myRoomPkInfo.anchorUid -> {
                                        requireViewById<PKProgressContainer>(R.id.pkProgressContainer).addLeftSPGiftBuffTouched(newLeftScore, newRightScore, pkBuffInfo.buffAddScore, pkBuffInfo.buffName)
                                    }
                                }
                            }
                            else -> {
                                when {
                                    pkBuffInfo.ownBuffAnchorUid == otherRoomPkInfo.anchorUid -> {
                                        LuxToast.show("对方${pkBuffInfo.buffName}已触发")
                                    }
                                    pkBuffInfo.ownBuffAnchorUid == myRoomPkInfo.anchorUid -> {
                                        LuxToast.show("我方${pkBuffInfo.buffName}已触发")
                                    }
                                }
                                when {
                                    pkBuffInfo.ownBuffAnchorUid == otherRoomPkInfo.anchorUid -> {
                                        requireViewById<PKProgressContainer>(R.id.pkProgressContainer).addRightWithBuffTouched(newLeftScore, newRightScore, pkBuffInfo.buffAddScore, pkBuffInfo.buffName)
                                    }
                                    pkBuffInfo.ownBuffAnchorUid == myRoomPkInfo.anchorUid -> {
                                        requireViewById<PKProgressContainer>(R.id.pkProgressContainer).addLeftWithBuffTouched(newLeftScore, newRightScore, pkBuffInfo.buffAddScore, pkBuffInfo.buffName)
                                    }
                                }
                            }
                        }
                    }
                    // Baselines advance even when the buff owner matches neither anchor and no
                    // progress call was made.
                    oldLeftScore = newLeftScore
                    oldRightScore = newRightScore
                }
            }
        } else if (message is AVPKLinkResultMessage) {
            val myRoomPKResult = message.myRoomPKResult
            val otherRoomPKResult = message.otherRoomPKResult
            val pkStage = message.pkStage
            val startTime = message.startTime
            val duration = message.duration

            // Stages only go forward; a duplicate or older stage, including stage 1 after onShow
            // started the timer, is ignored.
            if (pkStage <= this.pkStage) return

            this.pkStage = pkStage

            when (pkStage) {
                1 -> {  //pk阶段
                    startTimer(duration.toLong(), "PK")
                }
                2 -> {  //加时阶段
                    LuxToast.show("双方战平，进入加时PK")
                    startTimer(duration.toLong(), "加时")
                }
                3 -> {  //惩罚时间阶段
                    startTimer(duration.toLong(), "惩罚时间")
                    // A missing result becomes an empty string, which showPkResult treats as a
                    // draw.
                    val result = myRoomPKResult?.result ?: ""
                    showPkResult(result)
                }
                4 -> {  //话题连麦
                    LuxToast.show("即将进入普通连麦模式...")
                    // Stage 4 counts up from zero instead of down, replacing the countdown through
                    // the shared disposable.
                    startStageTimer(0, "话题连麦")
                    requireViewById<PKProgressContainer>(R.id.pkProgressContainer).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivVictory).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivFailure).visibility = View.GONE
                }
                else -> {
                }
            }
        }
    }

    /**
     * Runs on the main thread; continueChat is never cleared in this class once set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinueChat(event: ContinueChat) {
        continueChat = true
    }

    /**
     * WIN puts the victory icon on the left and failure on the right, LOSE swaps them, and any
     * other value shows draw on both; each case picks a matching SVGA asset.
     */
    private fun showPkResult(result: String) {
        val resource: String
        when {
            "WIN" == result -> {
                requireViewById<YppImageView>(R.id.ivVictory).load(R.drawable.livecommon_icon_video_link_pk_victory)
                requireViewById<YppImageView>(R.id.ivFailure).load(R.drawable.livecommon_icon_video_link_pk_failure)
                resource = "live_video_link_pk_victory.svga"
            }
            "LOSE" == result -> {
                requireViewById<YppImageView>(R.id.ivVictory).load(R.drawable.livecommon_icon_video_link_pk_failure)
                requireViewById<YppImageView>(R.id.ivFailure).load(R.drawable.livecommon_icon_video_link_pk_victory)
                resource = "live_video_link_pk_failure.svga"
            }
            else -> {
                requireViewById<YppImageView>(R.id.ivVictory).load(R.drawable.livecommon_icon_video_link_pk_draw)
                requireViewById<YppImageView>(R.id.ivFailure).load(R.drawable.livecommon_icon_video_link_pk_draw)
                resource = "live_video_link_pk_draw.svga"
            }
        }
        // The asset is decoded asynchronously; on error nothing is shown, and the icons keep their
        // current visibility.
        SVGAParser(context).decodeFromAssets(resource, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                showAnimation(videoItem)
            }

            override fun onError() {
            }
        })
    }

    /**
     * Hides both icons while the SVGA plays once, so they can reappear after it.
     */
    private fun showAnimation(videoItem: SVGAVideoEntity) {
        val ivVictory = requireViewById<YppImageView>(R.id.ivVictory)
        ivVictory.visibility = View.INVISIBLE
        val ivFailure = requireViewById<YppImageView>(R.id.ivFailure)
        ivFailure.visibility = View.INVISIBLE
        requireViewById<SVGAImageView>(R.id.pkVictoryAnimation).loops = 1
        val drawable = SVGADrawable(videoItem)
        requireViewById<SVGAImageView>(R.id.pkVictoryAnimation).setImageDrawable(drawable)
        requireViewById<SVGAImageView>(R.id.pkVictoryAnimation).startAnimation()
        // Starts the animation view at scale 0 and alpha 1 and scales it to full size over 200 ms.
        please(200L) {
            animate(requireViewById<SVGAImageView>(R.id.pkVictoryAnimation)) {
                requireViewById<SVGAImageView>(R.id.pkVictoryAnimation).scaleX = 0F
                requireViewById<SVGAImageView>(R.id.pkVictoryAnimation).scaleY = 0F
                requireViewById<SVGAImageView>(R.id.pkVictoryAnimation).alpha = 1F
                scale(1F, 1F)
            }
        }.withEndAction {
            // After the scale-in ends, the SVGA fades out at 1600 ms and the icons come back with
            // visible() at 1800 ms, so the icons replace the animation as it disappears.
            please(200L) {
                requireViewById<SVGAImageView>(R.id.pkVictoryAnimation).alpha = 1F
                animate(requireViewById<SVGAImageView>(R.id.pkVictoryAnimation)) { alpha(0F) }
            }.withStartDelay(1600L).start()
            please(200L) {
                requireViewById<YppImageView>(R.id.ivVictory).alpha = 0F
                requireViewById<YppImageView>(R.id.ivFailure).alpha = 0F
                animate(requireViewById<YppImageView>(R.id.ivVictory)) { visible() }
                animate(requireViewById<YppImageView>(R.id.ivFailure)) { visible() }
            }.withStartDelay(1800L).start()
        }.start()
    }

    override fun onSeiData(data: SEIData) {

    }

    /**
     * Counts up once per second from time, writing "stage MM:SS"; minutes have no upper limit, so
     * past 99 the label shows three minute digits.
     */
    fun startStageTimer(time: Long = 0L, stage: String) {
        var seconds = time
        var minutes: Long = 0
        timerDisposable?.dispose()
        // observeOn comes before map, so the label update inside map runs on the main thread; the
        // count is effectively unbounded.
        timerDisposable = Flowable.intervalRange(time, Int.MAX_VALUE.toLong(), 0, 1, TimeUnit.SECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .map {
                // Incremented before display, so the first tick already shows time + 1; e.g. time
                // 0 shows "00:01", and the 60th tick rolls over to "01:00".
                seconds += 1
                if (seconds >= 60) {
                    minutes += seconds / 60
                    seconds %= 60
                }
                val secondStr = if (seconds < 10) "0$seconds" else "$seconds"
                val minuteStr = if (minutes < 10) "0$minutes" else "$minutes"
                requireViewById<TextView>(R.id.tvLinkTime).text = "$stage $minuteStr:$secondStr"
            }
            .subscribe()
    }
}
