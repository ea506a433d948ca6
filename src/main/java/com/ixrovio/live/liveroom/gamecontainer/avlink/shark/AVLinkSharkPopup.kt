/*
 * Shows a live-room popup for a shark game linked between two hosts. It has a countdown panel that
 * offers a gift to send, a start panel that announces who plays first, and a red packet that plays
 * an animation, then flies along a curve and is removed. bindData stores the extra data. On the
 * initiating side, onShow waits 2.5 s and then opens the countdown panel through updateInitiate. A
 * start message arriving in onReceiveMsg closes that panel and opens the start panel through
 * updateStart. The countdown and the start panel's auto-close run on Rx subscriptions held in
 * timerDisposable and startDisposable; each panel clears the other's, and onDetachedFromWindow
 * disposes both.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.shark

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
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.gamecontainer.avlink.IAVLinkBusiness
import com.ixrovio.live.liveroom.giftcontainer.gift.RewardParameter
import com.ixrovio.live.liveroom.giftcontainer.gift.RewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.GiftRewardManager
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
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

import org.apache.commons.lang3.math.NumberUtils

/**
 * A FrameLayout that inflates its own layout and takes the IAVLinkBusiness calls. The two panels
 * come from ViewStubs in that layout and are inflated on first use.
 */
class AVLinkSharkPopup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IAVLinkBusiness {

    /**
     * Empty; the timers and the red packet animation are stopped in onDetachedFromWindow instead.
     */
    override fun release() {
    }

    private var avLinkData: AVLinkData? = null
    /**
     * lateinit: bindData must run before the delayed onShow callback reads biscuitGift, or that
     * read throws UninitializedPropertyAccessException.
     */
    private lateinit var avLinkExtraData: AVLinkExtraData

    /**
     * Countdown subscription from startTimer. It is disposed on reward success, on reaching the
     * end of the count, when the start panel opens, and on detach.
     */
    private var timerDisposable: Disposable? = null
    /**
     * The start panel's two-second auto-close. startTimer disposes it so that this pending close
     * cannot fire while a new countdown is showing.
     */
    private var startDisposable: Disposable? = null
    /**
     * Both panels are null until their ViewStub is first inflated; later calls reuse the same
     * view.
     */
    private var initiateView: View? = null
    private var startView: View? = null

    /**
     * The red packet now on screen; showRedPacket replaces it and sends the old one away.
     */
    var redPacketView: YppImageView? = null

    init {
        AppMethodBeat.i(51453);
        // attachToRoot true puts the layout's views directly under this FrameLayout, so
        // requireViewById finds them from here.
        LayoutInflater.from(context).inflate(R.layout.live_layout_av_link_shark_popup, this, true)
        AppMethodBeat.o(51453);
    }

    override fun bindData(data: AVLinkData, extraData: AVLinkExtraData) {
        // When dispatch reports isSupported, the body is skipped. The same guard opens most
        // methods and callbacks below, and AppMethodBeat.i/o calls with one shared id bracket each
        // body, including before every early return.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data, extraData), this, false, 4341, 1).isSupported) return
        AppMethodBeat.i(51430);
        avLinkData = data
        avLinkExtraData = extraData
        AppMethodBeat.o(51430);
    }

    override fun onShow(isCurrentUserInitiate: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isCurrentUserInitiate), this, false, 4341, 2).isSupported) return
        AppMethodBeat.i(51431);
        // Nothing is scheduled for a detached popup; getHandler returns null while the view is
        // detached.
        if (!isAttachedToWindow) {
            AppMethodBeat.o(51431);
            return
        }
        // Only the initiating side gets the countdown panel. After 2500 ms the callback checks
        // attachment again, because the view may have been detached meanwhile, then opens a
        // 10-second countdown with the biscuit gift.
        if (isCurrentUserInitiate) {
            handler?.postDelayed({
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4320, 0).isSupported) return@postDelayed
                AppMethodBeat.i(51365);
                if(isAttachedToWindow)
                    updateInitiate(10, avLinkExtraData.biscuitGift)
                AppMethodBeat.o(51365);
            }, 2500)
        }
        AppMethodBeat.o(51431);
    }

    override fun onLiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 4341, 3).isSupported) return
        AppMethodBeat.i(51433);
        AppMethodBeat.o(51433);
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 4341, 4).isSupported) return
        AppMethodBeat.i(51435);
        // Other message types are ignored. The update runs on the UI thread because it touches
        // views and starts animations.
        if (message is AVLinkSharkStartMessage) {
            runOnUiThread {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4321, 0).isSupported) return@runOnUiThread
                AppMethodBeat.i(51370);
                // startType 0 is passed on as isRandom to updateStart, which then shows fixed tip
                // text and no avatar. isCurrentUserInitiate is whether isAnchorUid accepts the
                // initiator's uid.
                var isAnchor = message.startType == 0
                var isCurrentUserInitiate = LiveRepository.sharedInstance.isAnchorUid(message.intitateUid)
                updateStart(isAnchor, isCurrentUserInitiate, message.rewardUser?.username, message.rewardUser?.avatar)
                AppMethodBeat.o(51370);
            }
        }
        AppMethodBeat.o(51435);
    }

    override fun onSeiData(data: SEIData) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 4341, 5).isSupported) return
        AppMethodBeat.i(51436);
        AppMethodBeat.o(51436);
    }

    fun showRedPacket() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4341, 6).isSupported) return
        AppMethodBeat.i(51438);
        // Stops the previous red packet's animation and sends it on its fly-away, which removes it
        // from the layout.
        redPacketView?.let { previous ->
            previous.stopAnimation()
            previous.setImageResource(R.drawable.live_icon_shark_red_packet)
            animateAwayView(previous)
        }
        // Each call makes a new 90dp square view placed 48dp from the left and 200dp from the top.
        redPacketView = YppImageView(context)
        var width = LuxScreenUtil.dp2px(90f)
        var height = width
        var params = LayoutParams(width, height)
        params.setMargins(LuxScreenUtil.dp2px(48f), LuxScreenUtil.dp2px(200f), 0, 0)
        addView(redPacketView!!, params)

        redPacketView?.let {
            // Plays the raw animation once. At its end, the listener resets the APNG, swaps in the
            // static image and starts the fly-away, which removes this view. The listener holds
            // this view rather than the field, so a later replacement does not redirect it.
            it.setLoopCount(1)
                ?.setPlayListener(object : DrawablePlayListener() {
                    override fun onPlayEnd(drawable: Drawable?) {
                        if (PatchDispatcher.dispatch(
                                arrayOf<Any?>(drawable),
                                this,
                                false,
                                4324,
                                0
                            ).isSupported
                        ) return
                        AppMethodBeat.i(51375);
                        super.onPlayEnd(drawable)
                        if (drawable is APNGDrawable) {
                            drawable.reset()
                        }

                        it.stopAnimation()
                        it.setImageResource(R.drawable.live_icon_shark_red_packet)
                        animateAwayView(it)
                        AppMethodBeat.o(51375);
                    }
                })
                ?.load(R.raw.live_shark_red_packet)
        }
        AppMethodBeat.o(51438);
    }

    private fun animateAwayView(view: View) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 4341, 7).isSupported) return
        AppMethodBeat.i(51440);
        // start is (0,0) because the path is applied as translation, that is, as offsets from the
        // view's laid-out position.
        var start = PointF()
        start.x = 0f
        start.y = 0f

        var end = PointF()
        val parent = parent
        val parentParent = parent?.parent as ViewGroup?
        val messageView: View? = parentParent?.findViewById<View>(com.ixrovio.live.R.id.ivRedPacket)
        var messageViewTop = 0
        messageView?.run {
            val location = IntArray(2)
            getLocationInWindow(location)
            messageViewTop = location[1] - LuxScreenUtil.dp2px(214f) - LuxStatusBarHelper.getStatusBarHeight(this@AVLinkSharkPopup.context)
        }
        if (messageViewTop <= 0) {
            messageViewTop = LuxScreenUtil.dp2px(260f)
        }
        // end.x sits 128dp short of the screen's right edge. For example, on a 1080px-wide screen
        // at 3px per dp, 1080 - 384 = 696px.
        end.x = (LuxScreenUtil.getScreenWidth()) - LuxScreenUtil.dp2px(128f).toFloat()
        end.y = messageViewTop.toFloat()

        // The control point has end.x as its x and lies 60dp above the start, so the path rises
        // first and then curves down and right toward the end.
        var control = PointF()
        control.x = end.x
        control.y = start.y - LuxScreenUtil.dp2px(60f)

        //属性动画
        val animationX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.35f)
        val animationY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.35f)
        val animationRotation = ObjectAnimator.ofFloat(view, "rotation", 180F)

        // Drives t from 0 to 1; each frame maps t to a point on the quadratic curve and applies it
        // as translation.
        val animationMove = ValueAnimator.ofFloat(0f, 1f)
        animationMove.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(valueAnimator), this, false, 4325, 0).isSupported)
                    return
                AppMethodBeat.i(51376);
                val value = valueAnimator.getAnimatedValue() as Float
                val pointF = computeBezierPoint(value, start, control, end)
                view.setTranslationX(pointF.x)
                view.setTranslationY(pointF.y)
                AppMethodBeat.o(51376);
            }
        })

        // The 700 ms set plays the move, scale and rotation together, and its end removes the view
        // from this layout.
        val set = AnimatorSet().setDuration(700)
        set.playTogether(animationMove, animationX, animationY, animationRotation)
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 4326, 0).isSupported)
                    return
                AppMethodBeat.i(51380);
                removeView(view)
                AppMethodBeat.o(51380);
            }
        })
        set.start()

        // The fade to 40% opacity runs on its own and starts 300 ms in, so it finishes 300 ms
        // after the set has removed the view.
        val animate = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.4f)
            .setDuration(700)
        animate.setStartDelay(300)
        animate.start()
        AppMethodBeat.o(51440);
    }
    /**
     * leftTime must be between 1 and 10, because startTimer indexes countDownImages with leftTime
     * - 1. If giftInfo is null, a click on the send row sends nothing.
     */
    fun updateInitiate(leftTime: Long, giftInfo:SharkGiftInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(leftTime, giftInfo), this, false, 4341, 8).isSupported) return
        AppMethodBeat.i(51442);
        if (initiateView == null) {
            // A ViewStub can be inflated only once, so the inflated panel is kept in initiateView
            // and reused.
            initiateView = requireViewById<ViewStub>(R.id.initiateViewStub).inflate()
        }
        initiateView?.run {
            // Each call resets the panel to zero scale and grows it to full size over 300 ms.
            please(300) {
                animate(this@run) {
                    this@run.scaleX = 0f
                    this@run.scaleY = 0f
                    scale(1f, 1f)
                }
            }.start()
        }
        // The countdown starts while the scale-in is still running.
        startTimer(leftTime)

        // The anchor sees only the countdown: the send-gift row is hidden and no click handler is
        // set.
        if(LiveRepository.sharedInstance.isCurrentUserAnchor()){
            val llSendGift = requireViewById<LinearLayout>(R.id.llSendGift)
            llSendGift.setVisibility(View.GONE)
            AppMethodBeat.o(51442);
            return
        }else{
            val llSendGift = requireViewById<LinearLayout>(R.id.llSendGift)
            llSendGift.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 4334, 0).isSupported) return
                    AppMethodBeat.i(51407);
                    YppTracker.trackClick("ElementId-32DH87FC", "PageId-H89A69BG")
                    // Users who are not logged in are sent to login, and no gift is sent on that
                    // click.
                    if (!AccountService.getInstance().isLogin()) {
                        AccountService.getInstance().login()
                        AutoTrackerHelper.onViewClick(v);
                        AppMethodBeat.o(51407);
                        return
                    }
                    rewardGift(giftInfo)
                    AutoTrackerHelper.onViewClick(v);
                    AppMethodBeat.o(51407);
                }
            })

            val ivGiftIcon = requireViewById<YppImageView>(R.id.ivGiftIcon)
            ivGiftIcon.load(giftInfo?.url)

            // The price appears in the label only when it is positive; a null price counts as 0.
            if((giftInfo?.price?:0 )>0){
                val tvGiftPrice = requireViewById<TextView>(R.id.tvGiftPrice)
                tvGiftPrice.setText("点击赠送(" + giftInfo?.price + "钻)")
            }else{
                val tvGiftPrice = requireViewById<TextView>(R.id.tvGiftPrice)
                tvGiftPrice.setText("点击赠送")
            }
        }
        AppMethodBeat.o(51442);
    }

    /**
     * tips carries the risk trace id on the retry path; the first call passes an empty string.
     */
    private fun rewardGift(giftInfo:SharkGiftInfo?, tips: String? = "") {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(giftInfo, tips), this, false, 4341, 9).isSupported) return
        AppMethodBeat.i(51444);
        giftInfo?.run {
            val parameter: RewardParameter = RewardParameter()
            // NumberUtils.toInt returns 0 for a null or non-numeric id, so such a gift is
            // requested with type 0.
            parameter.rewardType = NumberUtils.toInt(giftInfo.id)
            parameter.sequence = giftInfo.giftType
            parameter.tips = tips.orEmpty()

            val rewardManager = GiftRewardManager()
            rewardManager.rewardGiftCommon(parameter, object : GiftRewardManager.RewardCallback() {
                override fun onRewardResult(result: RewardResult) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 4323, 0).isSupported)
                        return
                    AppMethodBeat.i(51374);
                    // The result may arrive after the popup is detached; in that case it is
                    // dropped.
                    if(!isAttachedToWindow){
                        AppMethodBeat.o(51374);
                        return
                    }

                    if (result is RewardResult.RewardSuccess) {
                        // A successful gift ends the countdown early and hides the panel at once,
                        // without the scale-out animation.
                        timerDisposable?.dispose()
                        timerDisposable = null
                        initiateView?.run { visibility = View.GONE }
                    } else if (result is RewardResult.RewardFailure) {
                        // Only this error code is retried. checkLimitConsumption receives the
                        // error's ext, and its callback sends the same gift again with riskTraceId
                        // in tips. Any other failure is dropped silently.
                        if (result.result.code == "9012") {
                            checkLimitConsumption(
                                result.result.ext,
                                { riskTraceId: String ->
                                    if (PatchDispatcher.dispatch(
                                            arrayOf<Any?>(riskTraceId),
                                            this,
                                            false,
                                            4322,
                                            0
                                        ).isSupported
                                    )
                                        return@checkLimitConsumption
                                    AppMethodBeat.i(51372);
                                    // The retry re-enters rewardGift with a new GiftRewardManager,
                                    // so another 9012 failure goes through the same check again.
                                    rewardGift(giftInfo, riskTraceId)
                                    AppMethodBeat.o(51372);
                                }
                            )
                        }
                    }
                    AppMethodBeat.o(51374);
                }
            })
        }
        AppMethodBeat.o(51444);
    }

    /**
     * Index i holds the image for number i + 1, so a remaining count of n shows countDownImages[n
     * - 1].
     */
    private val countDownImages: IntArray = intArrayOf(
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

    private fun startTimer(leftTime: Long) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(leftTime), this, false, 4341, 10).isSupported) return
        AppMethodBeat.i(51446);
        // Opening the countdown closes any start panel and cancels its auto-close.
        startDisposable?.dispose()
        startDisposable = null
        startView?.run { visibility = View.GONE }

        val index = (leftTime - 1).toInt()
        val ivCountDown = requireViewById<YppImageView>(R.id.ivCountDown)
        ivCountDown?.load(countDownImages[index])
        // Worked example for leftTime 10: the first image is index 9. interval emits 0, 1, 2… once
        // per second, and map turns these into 9, 8, 7…. The subscriber shows index value - 1, so
        // it shows index 8 after 1 s and index 0 after 9 s. At 10 s, value 0 gives index -1.
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .map(object : Function<Long, Long> {
                override fun apply(aLong: Long): Long {
                    val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(aLong), this, false, 4327, 0)
                    if (patchResult.isSupported)
                        return patchResult.result as Long
                    AppMethodBeat.i(51383);
                    val delayed = leftTime - 1 - aLong
                    AppMethodBeat.o(51383);
                    return delayed
                }

            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 4331, 0).isSupported)
                        return@subscribe
                    AppMethodBeat.i(51396);
                    val index = (it - 1).toInt()
                    // Any index outside 0..9 ends the count: the subscription is disposed, and the
                    // panel scales out over 300 ms and is then hidden.
                    if (index in 0..9) {
                        val ivCountDown = requireViewById<YppImageView>(R.id.ivCountDown)
                        ivCountDown?.load(countDownImages[index])
                    } else {
                        timerDisposable?.dispose()
                        timerDisposable = null

                        initiateView?.run {
                            please(300) {
                                animate(this@run) {
                                    scale(0f, 0f)
                                }
                            }
                                .withEndAction {
                                    this@run.visibility = View.GONE
                                }
                                .start()
                        }
                    }
                    AppMethodBeat.o(51396);
                }
            )
        AppMethodBeat.o(51446);
    }

    /**
     * Shows who plays first after a start message. Cancelling the countdown and hiding the
     * initiate panel here keeps only one panel visible.
     */
    private fun updateStart(isRandom: Boolean, isCurrentUserInitiate: Boolean, targetName:String?, targetAvatar:String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isRandom, isCurrentUserInitiate, targetName, targetAvatar), this, false, 4341, 11).isSupported) return
        AppMethodBeat.i(51447);
        timerDisposable?.dispose()
        timerDisposable = null

        initiateView?.run { visibility = View.GONE }

        if (startView == null) {
            // Inflated once and kept in startView, for the same ViewStub reason as the initiate
            // panel.
            startView = requireViewById<ViewStub>(R.id.startViewStub).inflate()
        }
        startView?.run {
            please(300) {
                animate(this@run) {
                    this@run.scaleX = 0f
                    this@run.scaleY = 0f
                    scale(1f, 1f)
                }
            }.start()
        }
        // After 2 s on the main thread, the panel scales out and is hidden. startDisposable is
        // cleared first because the timer has already fired.
        startDisposable = Flowable.timer(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                object : SimpleSubscriber<Long?>() {

                    override fun onResult(success: Boolean, t: Long?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(success, t), this, false, 4340, 0).isSupported)
                            return
                        AppMethodBeat.i(51425);
                        AppMethodBeat.i(51424);
                        startDisposable = null
                        startView?.run {
                            please(300) {
                                animate(this@run) {
                                    scale(0f, 0f)
                                }
                            }
                                .withEndAction {
                                    this@run.visibility = View.GONE
                                }
                                .start()
                        }
                        AppMethodBeat.o(51424);
                        AppMethodBeat.o(51425);
                    }

                }
            )

        // When isRandom is true, only fixed text is shown. Otherwise the avatar is made visible
        // and loaded, and the gift sender's name goes into the tip.
        if (isRandom) {
            val tv = requireViewById<TextView>(R.id.tvTips1)
            tv.setText("随机结果")
        } else {
            requireViewById<YppImageView>(R.id.ivAvatar).visibility = View.VISIBLE
            val ivAvatar = requireViewById<YppImageView>(R.id.ivAvatar)
            ivAvatar?.load(targetAvatar)

            // Names longer than six characters keep their first seven characters plus two dots, so
            // an eight-character name loses only its last character. Shorter names are followed by
            // a space instead.
            if(targetName != null && targetName.length > 6){
                val sub = targetName.substring(0, 7)
                val tv = requireViewById<TextView>(R.id.tvTips1)
                tv.setText(sub+".." + "送出礼物")
            }else{
                val tv = requireViewById<TextView>(R.id.tvTips1)
                tv.setText(targetName + " " + "送出礼物")
            }

        }

        val tv2 = requireViewById<TextView>(R.id.tvTips2)
        // The first word of the second line depends only on isCurrentUserInitiate, which picks one
        // of two fixed prefixes.
        tv2.setText((if (isCurrentUserInitiate) "我" else "对")+"方主播优先进行游戏")
        AppMethodBeat.o(51447);
    }

    /**
     * Stops both timers and the red packet animation so that none of them updates the views after
     * detach. The pending postDelayed callback and the reward callback check attachment
     * themselves.
     */
    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4341, 12).isSupported) return
        AppMethodBeat.i(51449);
        timerDisposable?.dispose()
        startDisposable?.dispose()
        startDisposable = null
        timerDisposable = null

        redPacketView?.stopAnimation()
        super.onDetachedFromWindow()
        AppMethodBeat.o(51449);
    }

    /**
     * 根据PointF获取二阶贝塞尔曲线上的点
     *
     * @param t 进度
     * @param s 开始坐标
     * @param c 控制点坐标
     * @param e 结束坐标
     * @return 曲线上的点
     */
    private fun computeBezierPoint(
        t: Float, s: PointF, c: PointF, e: PointF
    ): PointF {
        // Quadratic Bézier: B(t) = (1-t)²s + 2t(1-t)c + t²e, so t 0 gives s and t 1 gives e. With
        // s at the origin and t 0.5, x is 0.5·c.x + 0.25·e.x, which here is 0.75·end.x because
        // control.x equals end.x.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(t, s, c, e), this, false, 4341, 13)
        if (patchResult.isSupported) return patchResult.result as PointF
        AppMethodBeat.i(51451);
        val point = PointF()
        point.x = (1 - t) * (1 - t) * s.x + 2 * t * (1 - t) * c.x + t * t * e.x
        point.y = (1 - t) * (1 - t) * s.y + 2 * t * (1 - t) * c.y + t * t * e.y
        AppMethodBeat.o(51451);
        return point
    }

}
