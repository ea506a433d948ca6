/*
 * Shows the header of a two-room PK link: a stage timer, the score progress bar and a win, lose or
 * draw animation. State comes in three ways. onShow fetches the current stage from the server.
 * onSeiData moves the stage forward from stream SEI data. onReceiveMsg applies score-change room
 * messages. lastState is shared by all paths and lets SEI data only advance the stage. When a
 * countdown reaches zero, a re-fetch is scheduled 3 s later. release and onDetachedFromWindow
 * cancel that refresh, the timer and every subscription.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.github.florent37.kotlin.pleaseanimate.please
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.cancel
import com.ixrovio.baselive.extension.delayOnUiThread
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.extension.visibleOrInvisible
import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.common.data.bean.AVPKLinkData
import com.ixrovio.live.liveroom.gamecontainer.avlink.IAVLinkBusiness
import com.ixrovio.live.utils.ServerTimeUtils
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ImageLoaderNew
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Implements the IAVLinkBusiness callbacks; the visible state lives in the inflated layout and is
 * reached through requireViewById on each access.
 */
class VideoLinkPkHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IAVLinkBusiness {
    /**
     * Holds the one timer that writes tvLinkTime. startTimer and startStageTimer each dispose it
     * before replacing it, so a countdown and a count-up never run together.
     */
    private var timerDisposable: Disposable? = null
    private var avLinkData: AVLinkData? = null
    private var avLinkExtraData: AVLinkExtraData? = null
    /**
     * Last PK stage applied. A server fetch overwrites it unconditionally, but SEI data only
     * raises it, so an SEI frame can never move the stage backwards.
     */
    private var lastState: Int = 0
    private var timeStamp: Long = 0L
    /**
     * Receives updatePkState after every successful fetch.
     */
    private var footer: VideoLinkPKFooter? = null


    /**
     * Old values are the totals last drawn and new values are the latest totals; their difference
     * is the increment the progress bar animates, e.g. old left 100 and new left 150 pass 50.
     */
    var oldLeftScore = 0
    var newLeftScore = 0
    var oldRightScore = 0
    var newRightScore = 0

    fun setFooter(footer: VideoLinkPKFooter?) {
        this.footer = footer
    }

    /**
     * Counts down from timer seconds. A value of zero or less returns at once and leaves any
     * earlier timer running.
     */
    private fun startTimer(timer: Long, type: String) {
        if (timer <= 0) {
            return
        }
        timerDisposable?.dispose()
        // The first text has no stage prefix; it lasts only until the first tick, which fires
        // immediately because the initial delay is 0.
        requireViewById<TextView>(R.id.tvLinkTime).text = kotlin.run {
            // Formatting seconds as a UTC date gives clock text: 125 becomes "02:05", and 3725
            // switches to the hour pattern and becomes "01:02:05".
            SimpleDateFormat(if (timer < 3600) "mm:ss" else "HH:mm:ss", Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(timer * 1000))
        }
        // Emits timer+1 values, 0 through timer, one per second; mapping to timer - it turns them
        // into a countdown, e.g. timer 3 shows 3, 2, 1, 0.
        timerDisposable = Observable.intervalRange(0, timer + 1, 0, 1, TimeUnit.SECONDS)
            .map { timer - it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val time = SimpleDateFormat(if (it < 3600) "mm:ss" else "HH:mm:ss", Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(it * 1000))
                requireViewById<TextView>(R.id.tvLinkTime).text = "$type $time"
                // At zero the stage has ended, so the server is asked for the next stage 3000 ms
                // later unless SEI data cancels this first.
                if (it == 0L) {
                    delayOnUiThread(3000, refreshRunnable)
                }
            }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.live_layout_video_link_pk_header, this, true)
        val fontUtils: DinFontUtils = DinFontUtils
        val tvLinkTime: TextView = requireViewById(R.id.tvLinkTime)
        fontUtils.applyAlternateTypeface(tvLinkTime)
        requireViewById<TextView>(R.id.tvLinkTime).setBackgroundResource(R.drawable.live_bg_video_link_time_bottom)
        // Stays hidden until a fetch or SEI update calls visibleOrGone(true).
        visibleOrInvisible(false)
    }

    override fun bindData(data: AVLinkData, extraData: AVLinkExtraData) {
        this.avLinkData = data
        this.avLinkExtraData = extraData
        this.timeStamp = extraData.timeStamp
    }

    /**
     * Loads the PK state for the current room and rebuilds the timer, the score bar and the footer
     * from it; nothing happens while the room id is empty.
     */
    private fun getAVPKLinkData() {
        if (TextUtils.isEmpty(LiveRepository.sharedInstance.liveRoomId)) {
            LogUtil.log("VideoLinkPKFooter liveroomId is null ")
            return
        }
        LiveApiNew.fetchAvPkLink(LiveRepository.sharedInstance.liveRoomId).subscribeWith(object :
            XxqResultSubscriber<AVPKLinkData>() {
            override fun onSuccesses(entity: AVPKLinkData?) {
                if (entity == null) return
                val duration = entity.duration
                var timerServer = ServerTimeUtils.calculateServerTime(LiveRepository.sharedInstance.localTimestamp, LiveRepository.sharedInstance.currentTimestamp, System.currentTimeMillis());
                // Remaining milliseconds equal the duration in seconds times 1000 minus the server
                // time elapsed since startTime, e.g. duration 300 with 120000 ms elapsed gives
                // 180000 and startTimer(180).
                var timer = duration * 1000 - (timerServer - entity.startTime)
                lastState = entity.pkStage
                when (lastState) {
                    1 -> {
                        startTimer(timer / 1000, "PK")

                    }
                    2 -> {
                        startTimer(timer / 1000, "加时")
                    }
                    3 -> {
                        startTimer(timer / 1000, "惩罚时间")
                        // myRoomPkInfo must be present in stage 3, or the !! throws.
                        showResultAnimation(entity.myRoomPkInfo!!.result)
                    }
                    4 -> {
                        // Stage 4 counts up instead, so the elapsed time, not the remainder, is
                        // handed to startStageTimer.
                        timer = timerServer - entity.startTime
                        startStageTimer(timer / 1000, "话题连麦")

                        requireViewById<PKProgressContainer>(R.id.pkProgressContainer).setVisibility(GONE)
                        requireViewById<YppImageView>(R.id.ivVictory).setVisibility(GONE)
                        requireViewById<YppImageView>(R.id.ivFailure).setVisibility(GONE)

                    }
                }
                // Scores are skipped in stage 4 because the progress bar has just been hidden.
                if (entity.pkStage != 4) {

                    newLeftScore = entity.myRoomPkInfo!!.pkScore ?: 0
                    newRightScore = entity.otherRoomPkInfo!!.pkScore ?: 0
                    // addLeft receives both totals plus the left increment, while addRight
                    // receives only the right increment.
                    requireViewById<PKProgressContainer>(R.id.pkProgressContainer).addLeft(newLeftScore, newRightScore, newLeftScore - oldLeftScore)
                    requireViewById<PKProgressContainer>(R.id.pkProgressContainer).addRight(newRightScore - oldRightScore)

                    // Stored after drawing so that the next update's increment is measured from
                    // these totals.
                    oldLeftScore = entity.myRoomPkInfo!!.pkScore ?: 0
                    oldRightScore = entity.otherRoomPkInfo!!.pkScore ?: 0
                }
                footer?.updatePkState(entity)

                visibleOrGone(true)
            }

            override fun onFailure(reason: String) {
                super.onFailure(reason)
                // 错误处理
                LogUtil.log("VideoLinkPkHeader PK信息获取失败")
                ToastUtil.showToast("PK信息获取失败")
            }
        }).addTo(disposables)
    }


    override fun onShow(force: Boolean) {
        // A fetch while detached would touch views of a header that is not shown.
        if (!isAttachedToWindow) return
        getAVPKLinkData()

    }

    /**
     * Mirrors onDetachedFromWindow. CompositeDisposable.clear disposes the current subscriptions
     * but keeps the container usable for later fetches.
     */
    override fun release() {
        cancel(refreshRunnable)
        timerDisposable?.dispose()
        timerDisposable = null
        disposables.clear()
    }

    override fun onLiveEvent(event: LiveEvent) {
    }

    /**
     * Handles only score-change messages, on the UI thread. If any of the three info objects is
     * null, the message is dropped and the old scores stay as they were.
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        if (message is AVPKLinkScoreChangeMessage) {
            runOnUiThread {
                Log.e("ScoreMessage", "${message.pkBuffInfo}")
                val myRoomPkInfo = message.myRoomPkInfo
                val otherRoomPkInfo = message.otherRoomPkInfo
                val pkBuffInfo = message.pkBuffInfo
                if (myRoomPkInfo != null && otherRoomPkInfo != null && pkBuffInfo != null) {
                    newLeftScore = myRoomPkInfo.pkScore ?: 0
                    newRightScore = otherRoomPkInfo.pkScore ?: 0
                    // Zero buff score is a plain score change. Otherwise the side whose anchorUid
                    // equals ownBuffAnchorUid gets the buff animation, with a toast unless
                    // buffType is 3, which uses the SPGift variants.
                    if (pkBuffInfo.buffAddScore == 0) {
                        requireViewById<PKProgressContainer>(R.id.pkProgressContainer).addLeft(newLeftScore, newRightScore, newLeftScore - oldLeftScore)
                        requireViewById<PKProgressContainer>(R.id.pkProgressContainer).addRight(newRightScore - oldRightScore)
                    } else {
                        if (pkBuffInfo.buffType != 3) {
                            if (pkBuffInfo.ownBuffAnchorUid == otherRoomPkInfo.anchorUid) {
                                LuxToast.show("对方${pkBuffInfo.buffName}已触发")
                            } else if (pkBuffInfo.ownBuffAnchorUid == myRoomPkInfo.anchorUid) {
                                LuxToast.show("我方${pkBuffInfo.buffName}已触发")
                            }
                            if (pkBuffInfo.ownBuffAnchorUid == otherRoomPkInfo.anchorUid) {
                                requireViewById<PKProgressContainer>(R.id.pkProgressContainer).addRightWithBuffTouched(newLeftScore, newRightScore, pkBuffInfo.buffAddScore, pkBuffInfo.buffName)
                            } else if (pkBuffInfo.ownBuffAnchorUid == myRoomPkInfo.anchorUid) {
                                requireViewById<PKProgressContainer>(R.id.pkProgressContainer).addLeftWithBuffTouched(newLeftScore, newRightScore, pkBuffInfo.buffAddScore, pkBuffInfo.buffName)
                            }
                        } else {
                            if (pkBuffInfo.ownBuffAnchorUid == otherRoomPkInfo.anchorUid) {
                                requireViewById<PKProgressContainer>(R.id.pkProgressContainer).addRightSPGiftBuffTouched(newLeftScore, newRightScore, pkBuffInfo.buffAddScore, pkBuffInfo.buffName)
                            } else if (pkBuffInfo.ownBuffAnchorUid == myRoomPkInfo.anchorUid) {
                                requireViewById<PKProgressContainer>(R.id.pkProgressContainer).addLeftSPGiftBuffTouched(newLeftScore, newRightScore, pkBuffInfo.buffAddScore, pkBuffInfo.buffName)
                            }
                        }
                    }
                    // Advanced even when ownBuffAnchorUid matches neither anchor and nothing was
                    // drawn, so that buff's points are not re-sent as a later increment.
                    oldLeftScore = newLeftScore
                    oldRightScore = newRightScore

                }

            }

        }

    }

    /**
     * "WIN" puts the victory icon on the left and the failure icon on the right, "LOSE" swaps
     * them, and any other value, null included, shows draw on both. The matching SVGA asset is
     * then decoded.
     */
    private fun showResultAnimation(result: String?) {
        val svgaFileName: String
        if (result == "WIN") {
            requireViewById<YppImageView>(R.id.ivVictory).load(R.drawable.livecommon_icon_video_link_pk_victory)
            requireViewById<YppImageView>(R.id.ivFailure).load(R.drawable.livecommon_icon_video_link_pk_failure)

            svgaFileName = "live_video_link_pk_victory.svga"
        } else if (result == "LOSE") {
            requireViewById<YppImageView>(R.id.ivVictory).load(R.drawable.livecommon_icon_video_link_pk_failure)
            requireViewById<YppImageView>(R.id.ivFailure).load(R.drawable.livecommon_icon_video_link_pk_victory)
            svgaFileName = "live_video_link_pk_failure.svga"
        } else {
            requireViewById<YppImageView>(R.id.ivVictory).load(R.drawable.livecommon_icon_video_link_pk_draw)
            requireViewById<YppImageView>(R.id.ivFailure).load(R.drawable.livecommon_icon_video_link_pk_draw)
            svgaFileName = "live_video_link_pk_draw.svga"
        }


        SVGAParser(context).decodeFromAssets(svgaFileName, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Decoding finishes asynchronously, so the animation is skipped if the view was
                // detached meanwhile; decode errors are ignored and leave the static icons loaded.
                if (isAttachedToWindow) {
                    showAnimation(videoItem)
                }
            }

            override fun onError() {

            }
        })
    }

    /**
     * Hides the static icons while the one-loop SVGA plays over them.
     */
    private fun showAnimation(videoItem: SVGAVideoEntity) {
        requireViewById<YppImageView>(R.id.ivVictory).visibility = View.INVISIBLE
        requireViewById<YppImageView>(R.id.ivFailure).visibility = View.INVISIBLE

        requireViewById<SVGAImageView>(R.id.pkVictoryAnimation).loops = 1
        val drawable = SVGADrawable(videoItem)
        requireViewById<SVGAImageView>(R.id.pkVictoryAnimation).setImageDrawable(drawable)
        requireViewById<SVGAImageView>(R.id.pkVictoryAnimation).startAnimation()

        // Scale the result animation in, fade it out, then fade the result icons back in
        please(200) {
            animate(requireViewById<SVGAImageView>(R.id.pkVictoryAnimation)) {
                // Reset before animating so each run grows from nothing even if a previous run
                // left the view faded out.
                requireViewById<SVGAImageView>(R.id.pkVictoryAnimation).scaleX = 0f
                requireViewById<SVGAImageView>(R.id.pkVictoryAnimation).scaleY = 0f
                requireViewById<SVGAImageView>(R.id.pkVictoryAnimation).alpha = 1f
                scale(1.0f, 1.0f)
            }
        }.withEndAction {
            // Starts 1600 ms after the 200 ms scale-in ends and fades the animation out over 200
            // ms.
            please(200) {
                requireViewById<SVGAImageView>(R.id.pkVictoryAnimation).alpha = 1f
                animate(requireViewById<SVGAImageView>(R.id.pkVictoryAnimation)) {
                    alpha(0f)
                }
            }.withStartDelay(1600).start()
            // Starts 1800 ms after the scale-in, just as the fade-out completes, and brings the
            // icons from alpha 0 to visible.
            please(200) {
                requireViewById<YppImageView>(R.id.ivVictory).alpha = 0f
                requireViewById<YppImageView>(R.id.ivFailure).alpha = 0f
                animate(requireViewById<YppImageView>(R.id.ivVictory)) {
                    visible()
                }
                animate(requireViewById<YppImageView>(R.id.ivFailure)) {
                    visible()
                }
            }.withStartDelay(1800).start()
        }.start()
    }


    /**
     * Declared after the init block; Kotlin initializes properties in order, so the init block
     * must not use these two.
     */
    private val disposables = CompositeDisposable()
    /**
     * Scheduled when a countdown ends; cancelled by new SEI stages, release and detach.
     */
    private val refreshRunnable = Runnable { getAVPKLinkData() }

    /**
     * Repeated SEI frames for the same stage are ignored, so the timer is not restarted on every
     * frame.
     */
    override fun onSeiData(data: SEIData) {
        if (data !is SEIData.PKLinkData) return
        if (data.state <= lastState) {
            return
        }
        lastState = data.state

        // SEI already supplied the new stage, so a pending re-fetch is not needed.
        cancel(refreshRunnable)

        when (data.state) {
            1 -> {
                // PK
                startTimer(data.duration.toLong(), "PK")
            }
            2 -> {
                // 加时
                LuxToast.show("双方战平，进入加时PK")
                startTimer(data.duration.toLong(), "加时")
            }
            3 -> {
                // 惩罚
                startTimer(data.duration.toLong(), "惩罚时间")
                // A winnerUid equal to this room's anchorUid gives WIN, an empty one gives DRAW
                // and anything else gives LOSE; the anchor comparison is checked first.
                showResultAnimation(when {
                    LiveRepository.sharedInstance.anchorUid == data.winnerUid -> "WIN" // 我方胜利对方失败
                    data.winnerUid == "" -> "DRAW" // 双方平局
                    else -> "LOSE" // 我方失败对方赢
                })
            }
            4 -> {
                // 普通连麦模式，关闭PK
                LuxToast.show("即将进入普通连麦模式...")
                // Called with the default of 0, so the count-up starts from zero.
                startStageTimer(stage = "话题连麦")
                requireViewById<PKProgressContainer>(R.id.pkProgressContainer).setVisibility(GONE)
                requireViewById<YppImageView>(R.id.ivVictory).setVisibility(GONE)
                requireViewById<YppImageView>(R.id.ivFailure).setVisibility(GONE)
            }
        }
        visibleOrGone(true)
    }

    /**
     * Counts up from timer seconds. The emitted values are ignored and the local counters advance
     * instead. second is incremented before display, so the first tick already shows timer+1.
     * minute starts at 0, so the first tick normalizes large inputs, e.g. 125 becomes 126 and
     * shows "02:06".
     */
    fun startStageTimer(timer: Long = 0L, stage: String) {
        var second = timer;
        var minute = 0L;
        timerDisposable?.dispose()
        // A count of Int.MAX_VALUE keeps the timer running until it is disposed.
        timerDisposable = Flowable.intervalRange(timer, Int.MAX_VALUE.toLong(), 0L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(Consumer {
                second += 1
                if (second >= 60) {
                    minute += second / 60
                    second %= 60
                }
                val secondStr = if (second < 10) {
                    "0$second"
                } else {
                    "$second"
                }

                // Minutes are not capped, so past 99 the text shows three digits.
                val minuteStr = if (minute < 10) {
                    "0$minute"
                } else {
                    "$minute"
                }
                requireViewById<TextView>(R.id.tvLinkTime).text = "$stage $minuteStr:$secondStr"

            }).subscribe()
    }

    /**
     * Stops all work before the view leaves the window, the same way release does.
     */
    override fun onDetachedFromWindow() {
        cancel(refreshRunnable)
        timerDisposable?.dispose()
        timerDisposable = null
        disposables.clear()
        super.onDetachedFromWindow()
    }
}
