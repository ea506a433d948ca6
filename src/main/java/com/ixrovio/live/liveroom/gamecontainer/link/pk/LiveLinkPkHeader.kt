/*
 * Shows the PK header of a linked live session: a countdown or stopwatch label, a score progress
 * bar and a win, lose or draw result animation. State arrives three ways: onSeiData advances the
 * stage from stream SEI data, onReceiveMsg applies score changes from room messages, and
 * getAVPKLinkData fetches the full state from the server on link state changes and three seconds
 * after a countdown reaches zero. The stage field only moves forward through SEI. The old and new
 * score fields keep the last applied scores so each update can pass a gain. release and
 * onDetachedFromWindow both cancel the pending refresh, the running timer and any fetch in flight.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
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
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKProgressContainer
import com.ixrovio.live.liveroom.gamecontainer.link.IDriverDecorView
import com.ixrovio.live.liveroom.gamecontainer.link.ILiveLinkDecorGameView
import com.ixrovio.live.liveroom.gamecontainer.link.base.formatDuration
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
import java.util.HashMap
import java.util.concurrent.TimeUnit

class LiveLinkPkHeader : FrameLayout, IDriverDecorView, ILiveLinkDecorGameView {
    /**
     * Holds only the fetch subscriptions; the timer is kept apart in timerDisposable so that
     * starting a new timer never cancels a fetch in flight.
     */
    private val disposables = CompositeDisposable()
    /**
     * The one running countdown or stopwatch; startTimer and startStopwatch each dispose the
     * previous one before assigning, so at most one of them writes to tvLinkTime.
     */
    private var timerDisposable: Disposable? = null
    private var linkData: AVLinkData? = null
    private var linkExtraData: AVLinkExtraData? = null
    /**
     * Last stage applied; onSeiData drops any SEI state not greater than this, so repeated SEI
     * frames with the same state do not restart the timer, while a fetch overwrites it with the
     * server's stage.
     */
    private var pkStage = 0

    private var timeStamp: Long = 0
    private var footer: LiveLinkPKFooter? = null

    /**
     * Scores last pushed to the progress container; new minus old is the gain passed on, e.g. old
     * left 120 and new left 150 gives addLeft a gain of 30.
     */
    var oldLeftScore: Int = 0
    var newLeftScore: Int = 0
    var oldRightScore: Int = 0
    var newRightScore: Int = 0

    /**
     * Posted 3 s after a countdown reaches zero to fetch the next stage from the server; it is
     * cancelled when SEI advances the stage first, and on release or detach.
     */
    private val refreshRunnable = Runnable {
        getAVPKLinkData()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflates into this view itself; all child lookups go through findCachedView.
        LayoutInflater.from(context).inflate(R.layout.live_layout_video_link_pk_header, this, true)
        DinFontUtils.applyAlternateTypeface(findCachedView(R.id.tvLinkTime) as TextView)
        (findCachedView(R.id.tvLinkTime) as TextView).setBackgroundResource(R.drawable.live_bg_video_link_time_bottom)
        // Starts invisible, keeping its layout space, until a fetch or an SEI stage calls
        // visibleOrGone(true).
        visibleOrInvisible(false)
    }

    override fun setPopup(popup: View?) {
    }

    override fun setFooter(footer: View?) {
        // A view of any other type makes this cast throw; null stays null and footer updates are
        // then skipped.
        this.footer = footer as LiveLinkPKFooter?
    }

    private fun startTimer(duration: Long, message: String) {
        // A zero or negative duration, such as a phase the server says has already ended, leaves
        // the previous timer running and the label as it was.
        if (duration <= 0) return

        timerDisposable?.dispose()
        (findCachedView(R.id.tvLinkTime) as TextView).text = formatDuration(duration)
        // intervalRange(0, duration + 1) emits duration + 1 ticks, the first at once, mapped to
        // seconds left: duration 3 shows 3, 2, 1, 0 and then completes.
        timerDisposable =
            Observable
                .intervalRange(0, duration + 1, 0, 1, TimeUnit.SECONDS)
                .map { duration - it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { remain ->
                    (findCachedView(R.id.tvLinkTime) as TextView).text =
                        "$message ${formatDuration(remain)}"
                    // Only the final tick schedules the refresh, so the next stage is fetched
                    // three seconds after the countdown ends.
                    if (remain == 0L) {
                        delayOnUiThread(3000, refreshRunnable)
                    }
                }
    }

    override fun setFragmentManagerProvider(function: () -> FragmentManager?) {
    }

    /**
     * Only stores the data; it neither fetches nor redraws anything.
     */
    override fun bindLinkData(
        data: AVLinkData,
        extraData: AVLinkExtraData,
        fragment: Boolean
    ) {
        linkData = data
        linkExtraData = extraData
        timeStamp = extraData.timeStamp
    }

    private fun getAVPKLinkData() {
        // Without a room id no request is made and the view stays as it is.
        if (TextUtils.isEmpty(LiveRepository.instance.liveRoomId)) {
            LogUtil.log("VideoLinkPKFooter liveroomId is null ")
            return
        }
        LiveApiNew.fetchAvPkLinkInfo(LiveRepository.instance.liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<AVPKLinkData>() {
                    override fun onSuccesses(t: AVPKLinkData?) {
                        onPkLinkData(t)
                    }

                    /**
                     * 获取PK连麦信息返回数据
                     */
                    private fun onPkLinkData(data: AVPKLinkData?) {
                        if (data == null) return

                        val duration = data.duration
                        // Estimates the current server time from the stored local and server
                        // timestamp pair, so the remaining time does not depend on the device
                        // clock.
                        val currentTime = ServerTimeUtils.calculateServerTime(
                            LiveRepository.instance.localTimestamp, LiveRepository.instance.currentTimestamp,
                            System.currentTimeMillis()
                        )
                        // Remaining milliseconds are the phase length minus the time since start,
                        // e.g. duration 300 with 120500 elapsed gives 179500, and remainTime
                        // becomes 179 by integer division.
                        var startTime = duration * 1000 - (currentTime - data.startTime)
                        // The server stage replaces pkStage, so later SEI states only apply if
                        // they are higher than this.
                        pkStage = data.pkStage

                        val remainTime = startTime / 1000

                        // Stage 3 both counts down and plays the result; stage 4 counts up from
                        // the time elapsed since start and hides the progress bar and result
                        // icons.
                        when (data.pkStage) {
                            1 -> {
                                startTimer(remainTime, "PK")
                            }
                            2 -> {
                                startTimer(remainTime, "加时")
                            }
                            3 -> {
                                startTimer(remainTime, "惩罚时间")
                                // 展示结果动画
                                showResultFor(data.myRoomPkInfo.result ?: "")
                            }
                            4 -> {
                                // 已经变回普通连麦,倒计时重置
                                val elapsed = currentTime - data.startTime
                                startStopwatch(elapsed / 1000, "话题连麦")

                                // 普通连麦隐藏PKHeader
                                (findCachedView(R.id.pkProgressContainer) as PKProgressContainer).visibility = View.GONE
                                (findCachedView(R.id.ivVictory) as YppImageView).visibility = View.GONE
                                (findCachedView(R.id.ivFailure) as YppImageView).visibility = View.GONE
                            }
                        }

                        // PK阶段刷新比分
                        if (data.pkStage != 4) {
                            // Scores refresh only in stages 1 to 3; passing the gain against the
                            // old scores lets the container animate only what changed since the
                            // last update.
                            newLeftScore = data.myRoomPkInfo?.pkScore ?: 0
                            newRightScore = data.otherRoomPkInfo?.pkScore ?: 0
                            (findCachedView(R.id.pkProgressContainer) as PKProgressContainer).addLeft(
                                newLeftScore,
                                newRightScore,
                                newLeftScore - oldLeftScore
                            )
                            (findCachedView(R.id.pkProgressContainer) as PKProgressContainer).addRight(
                                newRightScore - oldRightScore
                            )

                            // Stored as the baseline for the next fetch or score message.
                            oldLeftScore = data.myRoomPkInfo.pkScore ?: 0
                            oldRightScore = data.otherRoomPkInfo.pkScore ?: 0
                        }
                        // The footer gets the whole fetched data, and the header is shown in every
                        // stage, including 4.
                        footer?.bindPKData(data)
                        visibleOrGone(true)
                    }

                    // A failed fetch only logs and shows a toast; stage, timer and scores stay
                    // unchanged.
                    override fun onFailure(reason: String) {
                        super.onFailure(reason)
                        LogUtil.log("VideoLinkPkHeader PK信息获取失败")
                        ToastUtil.showToast("PK信息获取失败")
                    }
                }).addTo(disposables)
    }

    override fun onLinkStateChanged(linking: Boolean, streaming: Boolean) {
        // Ignored while detached; otherwise any change of linking or streaming refetches the full
        // PK state.
        if (!isAttachedToWindow) return
        getAVPKLinkData()
    }

    /**
     * Same cleanup as onDetachedFromWindow, for callers that drop the view without detaching it.
     */
    override fun release() {
        cancel(refreshRunnable)
        timerDisposable?.dispose()
        timerDisposable = null
        disposables.clear()
    }

    override fun onLiveEvent(event: LiveEvent) {

    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (message is AVPKLinkScoreChangeMessage) {
            // Score changes are drawn on the UI thread, since the message may be delivered on
            // another thread.
            runOnUiThread {
                Log.e("ScoreMessage", "${message.pkBuffInfo}")

                val myRoomPkInfo = message.myRoomPkInfo
                val otherRoomPkInfo = message.otherRoomPkInfo
                val pkBuffInfo = message.pkBuffInfo

                // A message missing any of the three parts is ignored entirely, and the old scores
                // stay as they were.
                if (myRoomPkInfo != null && otherRoomPkInfo != null && pkBuffInfo != null) {
                    newLeftScore = myRoomPkInfo.pkScore ?: 0
                    newRightScore = otherRoomPkInfo.pkScore ?: 0
                    val progressContainer = findCachedView(R.id.pkProgressContainer) as PKProgressContainer
                    // With no buff score this is a plain update by gain; otherwise the buff is
                    // drawn on the side whose anchorUid equals ownBuffAnchorUid.
                    if (pkBuffInfo.buffAddScore == 0) {
                        progressContainer.addLeft(newLeftScore, newRightScore, newLeftScore - oldLeftScore)
                        progressContainer.addRight(newRightScore - oldRightScore)
                    } else {
                        // Buff type 3 uses the SP gift buff methods without a toast; every other
                        // type shows a toast naming the side and then uses the buff touched
                        // methods.
                        when (pkBuffInfo.buffType) {
                            3 -> {
                                if (pkBuffInfo.ownBuffAnchorUid == otherRoomPkInfo.anchorUid) {
                                    progressContainer.addRightSPGiftBuffTouched(newLeftScore, newRightScore, pkBuffInfo.buffAddScore, pkBuffInfo.buffName)
                                } else if (pkBuffInfo.ownBuffAnchorUid == myRoomPkInfo.anchorUid) {
                                    progressContainer.addLeftSPGiftBuffTouched(newLeftScore, newRightScore, pkBuffInfo.buffAddScore, pkBuffInfo.buffName)
                                }
                            }
                            else -> {
                                if (pkBuffInfo.ownBuffAnchorUid == otherRoomPkInfo.anchorUid) {
                                    LuxToast.show("对方${pkBuffInfo.buffName}已触发")
                                } else if (pkBuffInfo.ownBuffAnchorUid == myRoomPkInfo.anchorUid) {
                                    LuxToast.show("我方${pkBuffInfo.buffName}已触发")
                                }

                                if (pkBuffInfo.ownBuffAnchorUid == otherRoomPkInfo.anchorUid) {
                                    progressContainer.addRightWithBuffTouched(newLeftScore, newRightScore, pkBuffInfo.buffAddScore, pkBuffInfo.buffName)
                                } else if (pkBuffInfo.ownBuffAnchorUid == myRoomPkInfo.anchorUid) {
                                    progressContainer.addLeftWithBuffTouched(newLeftScore, newRightScore, pkBuffInfo.buffAddScore, pkBuffInfo.buffName)
                                }
                            }
                        }
                    }
                    // Runs even when neither anchor uid matched and nothing was drawn, so the next
                    // gain is still measured from these scores.
                    oldLeftScore = newLeftScore
                    oldRightScore = newRightScore
                }
            }
        }
    }

    /**
     * 展示PK胜负动画
     */
    private fun showResultFor(result: String) {
        // ivVictory holds our side's icon and ivFailure the other side's, swapped on LOSE; any
        // result other than WIN or LOSE, including an empty one, is shown as a draw.
        val fileName = when (result) {
            "WIN" -> {
                (findCachedView(R.id.ivVictory) as YppImageView).load(R.drawable.livecommon_icon_video_link_pk_victory)
                (findCachedView(R.id.ivFailure) as YppImageView).load(R.drawable.livecommon_icon_video_link_pk_failure)
                "live_video_link_pk_victory.svga"
            }
            "LOSE" -> {
                (findCachedView(R.id.ivVictory) as YppImageView).load(R.drawable.livecommon_icon_video_link_pk_failure)
                (findCachedView(R.id.ivFailure) as YppImageView).load(R.drawable.livecommon_icon_video_link_pk_victory)
                "live_video_link_pk_failure.svga"
            }
            else -> {
                (findCachedView(R.id.ivVictory) as YppImageView).load(R.drawable.livecommon_icon_video_link_pk_draw)
                (findCachedView(R.id.ivFailure) as YppImageView).load(R.drawable.livecommon_icon_video_link_pk_draw)
                "live_video_link_pk_draw.svga"
            }
        }
        val parser = SVGAParser(context)
        // Decoding is asynchronous; the animation plays only if the view is still attached when it
        // completes, and a decode error leaves the icons loaded but unchanged.
        parser.decodeFromAssets(fileName, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (isAttachedToWindow) {
                    showAnimation(videoItem)
                }
            }

            override fun onError() {
            }
        })
    }

    /**
     * 展示胜利动画
     */
    private fun showAnimation(videoItem: SVGAVideoEntity) {
        (findCachedView(R.id.ivVictory) as YppImageView).visibility = View.INVISIBLE
        (findCachedView(R.id.ivFailure) as YppImageView).visibility = View.INVISIBLE
        (findCachedView(R.id.pkVictoryAnimation) as SVGAImageView).loops = 1
        // The animation plays once, from loops = 1, and is hidden again by the fade below.
        val drawable = SVGADrawable(videoItem)
        (findCachedView(R.id.pkVictoryAnimation) as SVGAImageView).setImageDrawable(drawable)
        (findCachedView(R.id.pkVictoryAnimation) as SVGAImageView).startAnimation()

        // Scales the SVGA view from 0 to full size in 200 ms, starting fully opaque.
        please(200) {
            animate(findCachedView(R.id.pkVictoryAnimation) as SVGAImageView) {
                findCachedView(R.id.pkVictoryAnimation)!!.scaleX = 0f
                findCachedView(R.id.pkVictoryAnimation)!!.scaleY = 0f
                findCachedView(R.id.pkVictoryAnimation)!!.alpha = 1f
                scale(1f, 1f)
            }
        }.withEndAction {
            please(200) {
                findCachedView(R.id.pkVictoryAnimation)!!.alpha = 1f
                animate(findCachedView(R.id.pkVictoryAnimation) as SVGAImageView) {
                    alpha(0f)
                }
            }.withStartDelay(1600L).start()
            please(200) {
                findCachedView(R.id.ivVictory)!!.alpha = 0f
                findCachedView(R.id.ivFailure)!!.alpha = 0f
                animate(findCachedView(R.id.ivVictory) as YppImageView) {
                    visible()
                }
                animate(findCachedView(R.id.ivFailure) as YppImageView) {
                    visible()
                }
            }.withStartDelay(1800L).start()
        }.start()
    }


    override fun onSeiData(seiData: SEIData) {
        // Only PK link SEI data is handled here.
        if (seiData !is SEIData.PKLinkData) return

        // Only forward stage changes apply, so a repeated or older state cannot restart the timer
        // or replay the result.
        if (seiData.state <= pkStage)
            return
        pkStage = seiData.state

        // The SEI stage is newer than the pending refresh, so the refresh is dropped to keep it
        // from overwriting this state.
        cancel(refreshRunnable)

        when (seiData.state) {
            1 -> {
                startTimer(seiData.duration.toLong(), "PK")
            }
            2 -> {
                LuxToast.show("双方战平，进入加时PK")
                startTimer(seiData.duration.toLong(), "加时")
            }
            3 -> {
                startTimer(seiData.duration.toLong(), "惩罚时间")
                // 展示结果动画
                showResultFor(
                    when (seiData.winnerUid) {
                        // The winner is matched to this room's anchor uid; an empty winner uid
                        // maps to DRAW and any other uid to LOSE.
                        LiveRepository.instance.anchorUid -> "WIN"
                        "" -> "DRAW"
                        else -> "LOSE"
                    }
                )
            }
            4 -> {
                LuxToast.show("即将进入普通连麦模式...")
                // SEI gives no elapsed time for stage 4, so the stopwatch starts from zero.
                startStopwatch(0, "话题连麦")

                // 普通连麦隐藏PKHeader
                (findCachedView(R.id.pkProgressContainer) as PKProgressContainer).visibility = View.GONE
                (findCachedView(R.id.ivVictory) as YppImageView).visibility = View.GONE
                (findCachedView(R.id.ivFailure) as YppImageView).visibility = View.GONE
            }
        }
        // Shows the header for every handled stage, the same as after a fetch.
        visibleOrGone(true)
    }

    /**
     * Counts up from second, shown as minutes and seconds with minutes not wrapped into hours.
     */
    fun startStopwatch(second: Long = 0, message: String) {
        var minute = 0L
        var remainSec = second
        timerDisposable?.dispose()
        // The emitted value is ignored; each tick, the first at once, adds one to remainSec, so
        // second 125 shows 02:06 first (126 splits into minute 2 and 6 seconds).
        timerDisposable = Flowable.intervalRange(second, Int.MAX_VALUE.toLong(), 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(Consumer<Long> {
                remainSec++
                if (remainSec >= 60) {
                    minute += remainSec / 60
                    remainSec %= 60
                }
                val sec = if (remainSec < 10) "0$remainSec" else remainSec.toString()
                val min = if (minute < 10) "0$minute" else minute.toString()
                (findCachedView(R.id.tvLinkTime) as TextView).text = "$message $min:$sec"
            }).subscribe()
    }

    /**
     * Stops the timer, the pending refresh and any fetch before detaching, so none of them touch
     * the views afterwards.
     */
    override fun onDetachedFromWindow() {
        cancel(refreshRunnable)
        timerDisposable?.dispose()
        timerDisposable = null
        disposables.clear()
        super.onDetachedFromWindow()
    }

    /**
     * Created on first lookup; maps view ids to child views so repeated casts avoid another
     * findViewById.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(resId: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var view = viewCache!![resId]
        // A cached null counts as missing, so an id not found in the layout is searched again on
        // every call.
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }
}
