/*
 * Drives a popup over a linked live room in three phases. After the link connects,
 * onLinkStateChanged waits 2.5 s and then shows the initiate card with a ten-step image countdown.
 * On that card, a viewer who is not the anchor can tap to send the bound gift through LiveApi. A
 * start message from onReceiveMsg cancels that countdown and swaps in a start card that hides
 * itself after two seconds. Separately, createRedPacketView plays a one-shot animation and then
 * flies the view along a quadratic Bezier curve before removing it. The two Rx disposables are the
 * shared state: each phase disposes the other's timer, and detaching disposes both.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.shark

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.AVLinkSharkStartMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.SharkGiftInfo
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.gamecontainer.link.ILiveLinkDecorGameView
import com.ixrovio.live.liveroom.giftcontainer.gift.CommonRewardSubscriber
import com.ixrovio.live.liveroom.giftcontainer.gift.RewardParameter
import com.ixrovio.live.liveroom.giftcontainer.gift.RewardResult
import com.ixrovio.network.checkLimitConsumption
import com.mivomex.common.SimpleSubscriber
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountService
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.apache.commons.lang3.math.NumberUtils
import java.util.concurrent.TimeUnit

/**
 * Implements ILiveLinkDecorGameView, so the link container feeds it link data, connection changes
 * and room messages instead of it subscribing to them itself.
 */
class LiveLinkSharkPopup @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ILiveLinkDecorGameView {

    /**
     * Both card views start null and are set once, when their ViewStubs are inflated on first use;
     * afterwards they are only hidden with GONE, never removed.
     */
    private var initiateView: View? = null
    private var startView: View? = null
    /**
     * startDisposable holds the two-second auto-hide timer of the start card, and
     * countdownDisposable holds the one-second ticker of the initiate card; each is nulled once
     * disposed or finished.
     */
    private var startDisposable: Disposable? = null
    private var countdownDisposable: Disposable? = null
    private var avLinkData: AVLinkData? = null
    /**
     * lateinit, so bindLinkData must run before the delayed runnable in onLinkStateChanged reads
     * biscuitGift, or that read throws.
     */
    private lateinit var avLinkExtraData: AVLinkExtraData

    /**
     * Public so other code can reach the current red-packet view; createRedPacketView replaces it
     * on every call.
     */
    var redPacketView: YppImageView? = null
    /**
     * Index k holds the image named for number k + 1, so startCountdown shows
     * drawableIds[countDown] for countDown in 0..9.
     */
    private val drawableIds = intArrayOf(
            R.drawable.live_sharkgame_num1,
            R.drawable.live_sharkgame_num2,
            R.drawable.live_sharkgame_num3,
            R.drawable.live_sharkgame_num4,
            R.drawable.live_sharkgame_num5,
            R.drawable.live_sharkgame_num6,
            R.drawable.live_sharkgame_num7,
            R.drawable.live_sharkgame_num8,
            R.drawable.live_sharkgame_num9,
            R.drawable.live_sharkgame_num10
    )

    init {
        AppMethodBeat.i(53473)
        // The layout is attached to this FrameLayout directly; both cards are ViewStubs inside it
        // until inflated.
        LayoutInflater.from(context).inflate(R.layout.live_layout_av_link_shark_popup, this, true)
        AppMethodBeat.o(53473)
    }

    override fun setFragmentManagerProvider(provider: () -> FragmentManager?) {
        // In every method here, when PatchDispatcher.dispatch reports isSupported, the method
        // returns at once (or returns result.result when a value is due) and skips its own body.
        // Each exit path closes AppMethodBeat.i with an o call carrying the same number, so early
        // returns repeat the o call.
        if (PatchDispatcher.dispatch(arrayOf(provider), this, false, 4735, 0).isSupported) {
            return
        }
        AppMethodBeat.i(53458)
        AppMethodBeat.o(53458)
    }

    override fun bindLinkData(linkData: AVLinkData, extraData: AVLinkExtraData, canModify: Boolean) {

        if (PatchDispatcher.dispatch(arrayOf(linkData, extraData, canModify), this, false, 4735, 1).isSupported) {
            return
        }

        AppMethodBeat.i(53459)
        avLinkData = linkData
        avLinkExtraData = extraData
        AppMethodBeat.o(53459)
    }

    override fun onLinkStateChanged(connected: Boolean, host: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(connected, host), this, false, 4735, 2).isSupported) {
            return
        }
        AppMethodBeat.i(53460)
        // A change that arrives while detached is dropped; a disconnect while attached also does
        // nothing here.
        if (!isAttachedToWindow) {
            AppMethodBeat.o(53460)
            return
        }
        if (connected) {
            // The runnable is not removed on detach, so it checks isAttachedToWindow again before
            // showing the card. The initiate card appears 2500 ms after connecting, with a
            // 10-second countdown.
            handler?.postDelayed({
                if (PatchDispatcher.dispatch(arrayOf(), this, false, 4714, 0).isSupported) {
                    return@postDelayed
                }
                AppMethodBeat.i(53419)
                if (isAttachedToWindow) {
                    showInitiateState(10, avLinkExtraData.biscuitGift)
                }
                AppMethodBeat.o(53419)
            }, 2500)
        }
        AppMethodBeat.o(53460)
    }

    override fun onLiveEvent(event: LiveEvent) {

        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 4735, 3).isSupported) {
            return
        }

        AppMethodBeat.i(53461)
        AppMethodBeat.o(53461)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 4735, 4).isSupported) {
            return
        }
        AppMethodBeat.i(53462)
        // Only AVLinkSharkStartMessage is handled; every other message type falls through
        // silently.
        when (message) {
            is AVLinkSharkStartMessage -> {
                runOnUiThread {
                    if (PatchDispatcher.dispatch(arrayOf(), this, false, 4715, 0).isSupported) {
                        return@runOnUiThread
                    }
                    AppMethodBeat.i(53421)
                    // startType 0 selects the random-result text. hostPriority is true when the
                    // initiating uid is an anchor according to LiveRepository. Work is posted to
                    // the UI thread because messages may arrive elsewhere.
                    showStartState(
                            message.startType == 0,
                            LiveRepository.sharedInstance.isAnchorUid(message.intitateUid),
                            message.rewardUser?.username, message.rewardUser?.avatar
                    )
                    AppMethodBeat.o(53421)
                }
            }
        }
        AppMethodBeat.o(53462)
    }

    override fun onSeiData(seiData: SEIData) {

        if (PatchDispatcher.dispatch(arrayOf(seiData), this, false, 4735, 5).isSupported) {
            return
        }

        AppMethodBeat.i(53463)
        AppMethodBeat.o(53463)
    }

    override fun release() {
    }

    /**
     * The previous red packet's animation is stopped, but the new view is added alongside it. The
     * 90 dp square sits 48 dp from the left and 200 dp from the top. With loop count 1, the raw
     * animation plays once and onPlayEnd then hands off to a static icon and flyAwayView.
     */
    fun createRedPacketView() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 4735, 6).isSupported) {
            return
        }
        AppMethodBeat.i(53464)
        redPacketView?.stopAnimation()
        redPacketView = YppImageView(context)
        val size = LuxScreenUtil.dpToPx(90f)
        addView(redPacketView!!, FrameLayout.LayoutParams(size, size).apply {
            setMargins(LuxScreenUtil.dpToPx(48f), LuxScreenUtil.dpToPx(200f), 0, 0)
        })
        redPacketView?.setLoopCount(1)?.setPlayListener(object : DrawablePlayListener() {
            override fun onPlayEnd(drawable: Drawable?) {
                if (PatchDispatcher.dispatch(arrayOf(drawable), this, false, 4718, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(53426)
                super.onPlayEnd(drawable)
                if (drawable is APNGDrawable) {
                    drawable.stop()
                }
                redPacketView?.stopAnimation()
                redPacketView?.setImageResource(R.drawable.live_icon_shark_red_packet)
                redPacketView?.let { flyAwayView(it) }
                AppMethodBeat.o(53426)
            }
        })?.loadResource(R.raw.live_shark_red_packet)
        AppMethodBeat.o(53464)
    }

    /**
     * Moves the view by translation, relative to its laid-out position, from (0, 0) to an end
     * point, while shrinking it to 0.35 and rotating it to 180 degrees over 700 ms. The view is
     * removed when the set ends.
     */
    private fun flyAwayView(view: View) {
        if (PatchDispatcher.dispatch(arrayOf(view), this, false, 4735, 7).isSupported) {
            return
        }
        AppMethodBeat.i(53465)
        var animator: ValueAnimator? = null
        val startPointF = PointF()
        startPointF.x = 0f
        startPointF.y = 0f
        val endPointF = PointF()
        // The target view is looked up in this popup's grandparent, so the landing height follows
        // where that view sits in the window.
        val parentView = parent?.parent as ViewGroup?
        var y = parentView?.findViewById<View>(R.id.ivRedPacket)?.let { targetView ->
            val location = IntArray(2)
            targetView.getLocationInWindow(location)
            // Example: target at window y 1000 px at density 3 with a 72 px status bar gives 1000
            // - 642 - 72 = 286 px. A missing target or a result of 0 or less falls back to 260 dp.
            return@let location[1] - LuxScreenUtil.dpToPx(214f) - LuxStatusBarHelper.statusBarHeight(context)
        } ?: 0
        if (y <= 0) {
            y = LuxScreenUtil.dpToPx(260f)
        }
        endPointF.x = (LuxScreenUtil.screenWidth() - LuxScreenUtil.dpToPx(128f)).toFloat()
        endPointF.y = y.toFloat()
        val controlPF = PointF()
        controlPF.x = endPointF.x
        // The control point sits straight above the end x and 60 dp above the start, so the path
        // rises before dropping. At density 3, t = 0.5 gives y = 0.5 * -180 + 0.25 * 286 = -18.5
        // px, still above the start.
        controlPF.y = startPointF.y - LuxScreenUtil.dpToPx(60f).toFloat()
        animator = ValueAnimator.ofFloat(0f, 1f)
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.35f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.35f)
        val rotation = ObjectAnimator.ofFloat(view, "rotation", 180f)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            if (PatchDispatcher.dispatch(arrayOf(valueAnimator), this, false, 4719, 0).isSupported) {
                return@addUpdateListener
            }
            AppMethodBeat.i(53427)
            val offset = valueAnimator.animatedValue as Float
            val pointF = bezierPoint(offset, startPointF, controlPF, endPointF)
            view.translationX = pointF.x
            view.translationY = pointF.y
            AppMethodBeat.o(53427)
        }
        // setDuration on the set applies 700 ms to all four children, keeping the path, scale and
        // rotation in step.
        AnimatorSet().setDuration(700).apply {
            playTogether(animator, scaleX, scaleY, rotation)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (PatchDispatcher.dispatch(arrayOf(animation), this, false, 4720, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(53428)
                    removeView(view)
                    AppMethodBeat.o(53428)
                }
            })
            start()
        }
        // The fade starts 300 ms after the motion, so it runs from 300 ms to 1000 ms.
        ObjectAnimator.ofFloat(view, "alpha", 1f, 0.4f).setDuration(700).apply {
            startDelay = 300
            start()
        }
        AppMethodBeat.o(53465)
    }

    /**
     * countDownTime must lie in 1..10, because startCountdown indexes drawableIds with
     * countDownTime - 1.
     */
    fun showInitiateState(countDownTime: Long, giftInfo: SharkGiftInfo?) {
        if (PatchDispatcher.dispatch(arrayOf(countDownTime, giftInfo), this, false, 4735, 8).isSupported) {
            return
        }
        AppMethodBeat.i(53466)
        // A ViewStub can be inflated only once and is gone from the tree afterwards, so the stub
        // is looked up only while initiateView is still null.
        if (initiateView == null) {
            initiateView = requireViewById<ViewStub>(R.id.initiateViewStub).inflate()
        }
        initiateView?.let { view ->
            please(300L) initiateAnim@{
                if (PatchDispatcher.dispatch(arrayOf(this), this@LiveLinkSharkPopup, false, 4727, 0).isSupported) {
                    return@initiateAnim
                }
                AppMethodBeat.i(53443)
                animate(view) initiateExpect@{
                    if (PatchDispatcher.dispatch(arrayOf(this), this@LiveLinkSharkPopup, false, 4726, 0).isSupported) {
                        return@initiateExpect
                    }
                    AppMethodBeat.i(53441)
                    // The scale is set to 0 before animating, so each call pops the card in from
                    // nothing even if it is already showing.
                    view.scaleX = 0f
                    view.scaleY = 0f
                    this.scale(1f, 1f)
                    AppMethodBeat.o(53441)
                }
                AppMethodBeat.o(53443)
            }.start()
        }
        // The countdown starts only after inflation, because ivCountDown exists only inside the
        // inflated stub.
        startCountdown(countDownTime)
        // For the anchor, the send button is hidden and the method returns early, so the gift icon
        // and price text are left unset.
        if (LiveRepository.sharedInstance.isCurrentUserAnchor()) {
            (findViewCached(R.id.llSendGift) as LinearLayout).visibility = View.GONE
            AppMethodBeat.o(53466)
            return
        } else {
            (findViewCached(R.id.llSendGift) as LinearLayout).setOnClickListener {
                if (PatchDispatcher.dispatch(arrayOf(it), this, false, 4728, 0).isSupported) {
                    return@setOnClickListener
                }
                AppMethodBeat.i(53444)
                YppTracker.trackClick("ElementId-32DH87FC", "PageId-H89A69BG")
                val accountService = AccountService.getInstance()
                if (!accountService.isLogin()) {
                    AccountService.getInstance().login()
                    AutoTrackerHelper.onViewClick(it)
                    AppMethodBeat.o(53444)
                    return@setOnClickListener
                }
                rewardGift(giftInfo)
                AutoTrackerHelper.onViewClick(it)
                AppMethodBeat.o(53444)
            }

        }
        (findViewCached(R.id.ivGiftIcon) as YppImageView).loadUrl(giftInfo?.url)
        // The price is shown in the label only when it is above 0; a null giftInfo or a price of 0
        // gives the plain label.
        if ((giftInfo?.price ?: 0) > 0) {
            (findViewCached(R.id.tvGiftPrice) as TextView).text = "点击赠送(${giftInfo?.price}钻)"
        } else {
            (findViewCached(R.id.tvGiftPrice) as TextView).text = "点击赠送"
        }
        AppMethodBeat.o(53466)
    }

    /**
     * tips is empty on a first attempt and carries the riskTraceId on a retry. A null giftInfo
     * sends nothing.
     */
    private fun rewardGift(giftInfo: SharkGiftInfo?, tips: String = "") {
        if (PatchDispatcher.dispatch(arrayOf(giftInfo, tips), this, false, 4735, 9).isSupported) {
            return
        }
        AppMethodBeat.i(53467)
        if (giftInfo == null) {
            AppMethodBeat.o(53467)
            return
        }
        RewardParameter().apply {
            // NumberUtils.toInt returns 0 when the id is null or not a number, so such gifts are
            // sent with rewardType 0.
            rewardType = NumberUtils.toInt(giftInfo.id)
            sequence = giftInfo.giftType
            this.tips = tips
        }.let {
            LiveApi.rewardGiftByTab(it)
        }.subscribeWith(CommonRewardSubscriber {
            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 4717, 0).isSupported) {
                return@CommonRewardSubscriber
            }
            AppMethodBeat.i(53425)
            // Results that arrive after detach are ignored, so no view is touched.
            if (!isAttachedToWindow) {
                AppMethodBeat.o(53425)
                return@CommonRewardSubscriber
            }
            when (it) {
                is RewardResult.RewardSuccess -> {
                    // On success, the countdown is stopped and the initiate card is hidden at
                    // once, without the scale-out used when the countdown expires.
                    countdownDisposable?.dispose()
                    countdownDisposable = null
                    initiateView?.visibility = View.GONE
                }
                is RewardResult.RewardFailure -> {
                    // Only failure code "9012" is acted on: its ext goes to checkLimitConsumption,
                    // whose callback resends the same gift with the riskTraceId as tips. Other
                    // failures are left to CommonRewardSubscriber.
                    if (it.result.code == "9012") {
                        checkLimitConsumption(it.result.ext, { riskTraceId ->
                            if (PatchDispatcher.dispatch(arrayOf(riskTraceId), this, false, 4716, 0).isSupported) {
                                return@checkLimitConsumption
                            }
                            AppMethodBeat.i(53423)
                            rewardGift(giftInfo, riskTraceId)
                            AppMethodBeat.o(53423)
                        })
                    }
                }
            }
            AppMethodBeat.o(53425)
        })
        AppMethodBeat.o(53467)
    }

    private fun startCountdown(countDownTime: Long) {
        if (PatchDispatcher.dispatch(arrayOf(countDownTime), this, false, 4735, 10).isSupported) {
            return
        }
        AppMethodBeat.i(53469)
        // Starting a countdown ends any start card still showing and replaces any earlier ticker,
        // so only one ticker runs at a time.
        startDisposable?.dispose()
        startDisposable = null
        startView?.visibility = View.GONE
        countdownDisposable?.dispose()
        // The first image is set right away; for 10 it shows drawableIds[9] for the first second.
        var countDown = (countDownTime - 1).toInt()
        (findViewCached(R.id.ivCountDown) as YppImageView?)?.setImageResource(drawableIds[countDown])
        countdownDisposable = Observable.interval(1, TimeUnit.SECONDS).map {
            val result = PatchDispatcher.dispatch(arrayOf(it), this, false, 4721, 0)
            if (result.isSupported) {
                return@map result.result as Long
            }
            AppMethodBeat.i(53430)
            // interval emits 0, 1, 2 and so on, one per second. For countDownTime 10, tick 0 maps
            // to 9 and tick 9 maps to 0.
            val remaining = countDownTime - 1 - it
            AppMethodBeat.o(53430)
            remaining
        }.observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 4725, 0).isSupported) {
                return@subscribe
            }
            AppMethodBeat.i(53439)
            // A further 1 is subtracted before indexing: tick 0 gives remaining 9, countDown 8 and
            // the image for 9; tick 8 gives countDown 0 and the image for 1. Tick 9 gives -1,
            // which falls outside 0..9, stops the ticker and scales the card out, about 10 seconds
            // after the start.
            countDown = (it - 1).toInt()
            if (countDown in 0..9) {
                (findViewCached(R.id.ivCountDown) as YppImageView?)?.setImageResource(drawableIds[countDown])
            } else {
                countdownDisposable?.dispose()
                countdownDisposable = null
                initiateView?.let { view ->
                    please(300L) hideAnim@{
                        if (PatchDispatcher.dispatch(arrayOf(this), this@LiveLinkSharkPopup, false, 4723, 0).isSupported) {
                            return@hideAnim
                        }
                        AppMethodBeat.i(53435)
                        animate(view) hideExpect@{
                            if (PatchDispatcher.dispatch(arrayOf(this), this@LiveLinkSharkPopup, false, 4722, 0).isSupported) {
                                return@hideExpect
                            }
                            AppMethodBeat.i(53432)
                            this.scale(0f, 0f)
                            AppMethodBeat.o(53432)
                        }
                        AppMethodBeat.o(53435)
                    }.withEndAction hideEnd@{
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this@LiveLinkSharkPopup, false, 4724, 0).isSupported) {
                            return@hideEnd
                        }
                        AppMethodBeat.i(53437)
                        // GONE is set only after the scale-out ends, so the card is still laid out
                        // while it shrinks.
                        view.visibility = View.GONE
                        AppMethodBeat.o(53437)
                    }.start()
                }
            }
            AppMethodBeat.o(53439)
        }
        AppMethodBeat.o(53469)
    }

    private fun showStartState(isAutoRand: Boolean, hostPriority: Boolean, nickName: String?, portrait: String?) {

        if (PatchDispatcher.dispatch(arrayOf(isAutoRand, hostPriority, nickName, portrait), this, false, 4735, 11).isSupported) {
            return
        }

        AppMethodBeat.i(53470)
        // A start message ends the initiate phase: its ticker is stopped so it cannot later scale
        // out the card, and the card is hidden at once.
        countdownDisposable?.dispose()
        countdownDisposable = null
        initiateView?.visibility = View.GONE
        if (startView == null) {
            startView = requireViewById<ViewStub>(R.id.startViewStub).inflate()
        }
        startView?.let { view ->
            please(300L) startAnim@{
                if (PatchDispatcher.dispatch(arrayOf(this), this@LiveLinkSharkPopup, false, 4730, 0).isSupported) {
                    return@startAnim
                }
                AppMethodBeat.i(53448)
                animate(view) startExpect@{
                    if (PatchDispatcher.dispatch(arrayOf(this), this@LiveLinkSharkPopup, false, 4729, 0).isSupported) {
                        return@startExpect
                    }
                    AppMethodBeat.i(53446)
                    view.scaleX = 0f
                    view.scaleY = 0f
                    this.scale(1f, 1f)
                    AppMethodBeat.o(53446)
                }
                AppMethodBeat.o(53448)
            }.start()
        }
        // Replaces startDisposable with a fresh two-second timer; the hide logic runs from
        // onResult on the main thread.
        startDisposable = Flowable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onResult(success: Boolean, data: Long?) {
                        if (PatchDispatcher.dispatch(arrayOf(success, data), this, false, 4734, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(53456)
                        // The field is cleared first, so a later startCountdown or detach does not
                        // dispose an already finished timer.
                        startDisposable = null
                        startView?.let { view ->
                            please(300L) hideAnim@{
                                if (PatchDispatcher.dispatch(arrayOf(this), this@LiveLinkSharkPopup, false, 4732, 0).isSupported) {
                                    return@hideAnim
                                }
                                AppMethodBeat.i(53453)
                                animate(view) hideExpect@{
                                    if (PatchDispatcher.dispatch(arrayOf(this), this@LiveLinkSharkPopup, false, 4731, 0).isSupported) {
                                        return@hideExpect
                                    }
                                    AppMethodBeat.i(53450)
                                    this.scale(0f, 0f)
                                    AppMethodBeat.o(53450)
                                }
                                AppMethodBeat.o(53453)
                            }.withEndAction hideEnd@{
                                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this@LiveLinkSharkPopup, false, 4733, 0).isSupported) {
                                    return@hideEnd
                                }
                                AppMethodBeat.i(53455)
                                view.visibility = View.GONE
                                AppMethodBeat.o(53455)
                            }.start()
                        }
                        AppMethodBeat.o(53456)
                    }
                })
        // The random-result case leaves the avatar's visibility as it was. Otherwise the avatar is
        // shown and loaded.
        if (isAutoRand) {
            (findViewCached(R.id.tvTips1) as TextView).text = "随机结果"
        } else {
            (findViewCached(R.id.ivAvatar) as YppImageView).visibility = View.VISIBLE
            (findViewCached(R.id.ivAvatar) as YppImageView).loadUrl(portrait)
            // Names longer than 6 characters are cut to their first 7 plus "..": "abcdefghij"
            // becomes "abcdefg..".
            if (nickName != null && nickName.length > 6) {
                (findViewCached(R.id.tvTips1) as TextView).text = "${nickName.substring(0, 7)}..送出礼物"
            } else {
                (findViewCached(R.id.tvTips1) as TextView).text = "$nickName 送出礼物"
            }
        }
        (findViewCached(R.id.tvTips2) as TextView).text = "${if (hostPriority) "我" else "对"}方主播优先进行游戏"
        AppMethodBeat.o(53470)
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 4735, 12).isSupported) {
            return
        }
        AppMethodBeat.i(53471)
        // Both timers are disposed before super so that no tick or timeout runs against a detached
        // view; the red-packet animation is stopped as well.
        countdownDisposable?.dispose()
        startDisposable?.dispose()
        startDisposable = null
        countdownDisposable = null
        redPacketView?.stopAnimation()
        super.onDetachedFromWindow()
        AppMethodBeat.o(53471)
    }

    /**
     * 贝塞尔公式
     * t: [0, 1]
     * p1 p2 p3: 三个控制顶点
     */
    private fun bezierPoint(t: Float, p1: PointF, p2: PointF, p3: PointF): PointF {
        val result = PatchDispatcher.dispatch(arrayOf(t, p1, p2, p3), this, false, 4735, 13)
        if (result.isSupported) {
            return result.result as PointF
        }
        AppMethodBeat.i(53472)
        var pointF = PointF()
        // Quadratic form (1 - t)²·p1 + 2t(1 - t)·p2 + t²·p3: t = 0 gives p1 and t = 1 gives p3,
        // while p2 only bends the path and is never reached. At t = 0.5 the weights are 0.25, 0.5
        // and 0.25.
        pointF.x = (1 - t) * (1 - t) * p1.x +
                2 * t * (1 - t) * p2.x +
                t * t * p3.x
        pointF.y = (1 - t) * (1 - t) * p1.y +
                2 * t * (1 - t) * p2.y +
                t * t * p3.y
        AppMethodBeat.o(53472)
        return pointF
    }


    /**
     * Created lazily on first lookup and kept for the life of the view; cached entries stay valid
     * because inflated cards are hidden, not removed.
     */
    private var viewCache: HashMap<Int, View?>? = null
    fun findViewCached(id: Int): View? {
        val result = PatchDispatcher.dispatch(arrayOf(id), this, false, 4735, 14)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(53480)
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        // A null result is also stored, but a null entry triggers a fresh findViewById on the next
        // call. Ids inside a stub that is not yet inflated are therefore found once the stub is
        // inflated.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        AppMethodBeat.o(53480)
        return view
    }
}
