/*
 * Shows a gift-panel overlay that lets the user send the current gift again in three ways: a
 * single tap, a long press that keeps counting, or one of three buttons that each send a fixed
 * batch. Each send goes to a DoubleHitRewardListener. showDoubleHit opens a session and starts the
 * hint countdown, and the session ends when a countdown finishes (finish listener) or
 * hideDoubleHit runs. During a session, LongClickEventHelper reports touches and
 * LongClickConfigHelper counts during long presses, driving the counter text, vibration and level
 * animation. handleRewardResult feeds results back to show the batch buttons and a hit image. The
 * rewardSent flag links these paths: a long press sets it, result handling is ignored while it is
 * set, and reportGiftCount clears it after one tracking event.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardStatus
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.LongClickConfigHelper
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.LongClickEventHelper
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.view.RewardCountDownView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.tracker.YppTracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * Custom ConstraintLayout that inflates live_gift_panel_double_hit into itself. Its init block
 * needs the view ids of that layout, and requireViewById throws if any is missing.
 */
class GiftPanelDoubleHitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Receives every send from this view: single taps, long-press rewards from configHelper, and
     * the three batch buttons.
     */
    private var doubleHitRewardListener: DoubleHitRewardListener? = null
    /**
     * Called with false when the single-click hint countdown finishes and with true when the
     * long-click countdown finishes, in both cases only while the view is attached.
     */
    private var doubleHitFinishListener: ((isLongClick: Boolean) -> Unit)? = null

    fun setDoubletHitRewardListener(listener: DoubleHitRewardListener) {
        // Most methods and callbacks here start with this dispatch check. When the returned object
        // reports isSupported, the method returns at once, using its result where a value is
        // needed, and its own body is skipped.
        if (PatchDispatcher.dispatch(arrayOf(listener), this, false, 5341, 3).isSupported) return
        // AppMethodBeat.i and AppMethodBeat.o calls with the same number bracket a body, and each
        // early return inside a body calls the matching o before leaving.
        AppMethodBeat.i(55949)
        doubleHitRewardListener = listener
        AppMethodBeat.o(55949)
    }

    /**
     * Passing null removes the listener, so both countdown finishes then do nothing beyond their
     * own view resets.
     */
    fun setDoubleHitFinishListener(listener: ((isLongClick: Boolean) -> Unit)?) {
        doubleHitFinishListener = listener
    }

    /**
     * Set to true when a long press changes state. While it is true, handleRewardResult returns
     * early. reportGiftCount tracks a count event only when the flag is set, then clears it, so
     * finish plus hide in the same session track once.
     */
    private var rewardSent = false
    /**
     * Level last applied by setLongClickLevel, used to skip reloading the same SVGA. It is null
     * before the first level arrives.
     */
    private var lastHitLevel: Int? = null
    /**
     * Wall-clock milliseconds of the last vibration started by vibrate, used to throttle repeat
     * calls.
     */
    private var lastVibrateTime: Long = 0
    /**
     * Holds the three batch-button click subscriptions. onAttachedToWindow reads a size of 0 as a
     * sign that they must be created again.
     */
    private val batchDisposables = CompositeDisposable()
    /**
     * Holds the image-load subscriptions added through addDisposable. onDetachedFromWindow clears
     * them.
     */
    private val disposables = CompositeDisposable()
    /**
     * Stored by showDoubleHit and used only in tracking maps, where null becomes an empty string.
     */
    private var giftId: Int? = 0
    /**
     * URL last shown in ivDoubleHit. loadHitImage plays the entry animation only when a new URL
     * differs from this value.
     */
    private var currentImageUrl = ""

    /**
     * Each of the three batch buttons has its own lazy fireworks drawable. The three lazies load
     * the same raw resource separately, so each button can reset, start and take callbacks on its
     * own drawable. The drawable is created on first access, unless the dispatcher supplies one.
     */
    private val oneFireworksLazy: Lazy<APNGDrawable> = lazy {
        AppMethodBeat.i(55936)
        PatchDispatcher.dispatch(
            arrayOf(),
            this,
            false,
            5335,
            0
        ).run {
            if (isSupported) return@lazy (result as APNGDrawable).also { AppMethodBeat.o(55936) }
        }
        AppMethodBeat.i(55937)
        APNGDrawable.fromResource(context, R.raw.live_reward_fireworks).also {
            AppMethodBeat.o(55937)
        }.also { AppMethodBeat.o(55936) }
    }
    private val twoFireworksLazy: Lazy<APNGDrawable> = lazy {
        AppMethodBeat.i(55942)
        PatchDispatcher.dispatch(
            arrayOf(),
            this,
            false,
            5339,
            0
        ).run {
            if (isSupported) return@lazy (result as APNGDrawable).also { AppMethodBeat.o(55942) }
        }
        AppMethodBeat.i(55943)
        APNGDrawable.fromResource(context, R.raw.live_reward_fireworks).also {
            AppMethodBeat.o(55943)
        }.also { AppMethodBeat.o(55942) }
    }
    private val threeFireworksLazy: Lazy<APNGDrawable> = lazy {
        AppMethodBeat.i(55940)
        PatchDispatcher.dispatch(
            arrayOf(),
            this,
            false,
            5338,
            0
        ).run {
            if (isSupported) return@lazy (result as APNGDrawable).also { AppMethodBeat.o(55940) }
        }
        AppMethodBeat.i(55941)
        APNGDrawable.fromResource(context, R.raw.live_reward_fireworks).also {
            AppMethodBeat.o(55941)
        }.also { AppMethodBeat.o(55940) }
    }
    /**
     * Built with the context from EnvironmentService rather than the view's context. It is
     * declared nullable but is assigned in init, so later calls through ?. run.
     */
    private var svgaParser: SVGAParser? = null

    /**
     * Both helpers are assigned in init before initLongClickListeners registers callbacks on them,
     * so that call must stay after these assignments.
     */
    private lateinit var eventHelper: LongClickEventHelper
    private lateinit var configHelper: LongClickConfigHelper
    /**
     * Stays null when the system service is not a Vibrator, because of the as? cast. All later
     * uses go through ?., so vibration then does nothing.
     */
    private var vibrator: Vibrator? = null

    /**
     * The order matters: the layout must be inflated before any requireViewById, and the helpers,
     * parser and vibrator must exist before the listener setup that uses them. The batch click
     * subscriptions are created here and again on attach if they were cleared.
     */
    init {
        AppMethodBeat.i(55969)
        LayoutInflater.from(context).inflate(R.layout.live_gift_panel_double_hit, this, true)
        svgaParser = SVGAParser(EnvironmentService.getInstance().getContext())

        // eventHelper takes its touch input from cdDoubleRewardContainer, so hiding that container
        // also stops taps and long presses from arriving.
        eventHelper = LongClickEventHelper(requireViewById(R.id.cdDoubleRewardContainer))
        configHelper = LongClickConfigHelper()
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        // Applies the condensed typeface to the long-press counter text.
        DinFontUtils.applyCondensedTypeface(requireViewById(R.id.liveGiftLongClickNum))
        initLongClickListeners()
        initBatchRewardListeners()
        AppMethodBeat.o(55969)
    }


    /**
     * Wires up the whole tap and long-press flow. eventHelper reports clicks, guide completion,
     * long-press state and release. configHelper reports count changes and rewards. The two
     * countdown views report when they finish and so close the session.
     */
    private fun initLongClickListeners() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5341, 4).isSupported) return
        AppMethodBeat.i(55950)
        // Single tap: plays the countdown animation on the hint view and sends one gift with type
        // 0 and status CLICK_NORMAL.
        eventHelper.setOnClickCallback {
            AppMethodBeat.i(55922)
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 5327, 0).isSupported) {
                AppMethodBeat.o(55922)
                return@setOnClickCallback
            }
            AppMethodBeat.i(55923)
            Log.v("xxxxx-", "single click")
            requireViewById<RewardCountDownView>(R.id.cdHintClickView).apply {
                LongClickEventHelper.animateCountDown(this)
            }
            doubleHitRewardListener?.onReward(1, 0, GiftRewardStatus.CLICK_NORMAL)
            AppMethodBeat.o(55923)
            AppMethodBeat.o(55922)
        }
        // Plays the long-press guide animation on ivLongClickGuide when eventHelper signals
        // completion.
        eventHelper.setOnCompleteCallback {
            AppMethodBeat.i(55924)
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 5328, 0).isSupported) {
                AppMethodBeat.o(55924)
                return@setOnCompleteCallback
            }
            AppMethodBeat.i(55925)
            requireViewById<ImageView>(R.id.ivLongClickGuide).apply {
                LongClickEventHelper.animateGuide(this)
            }
            AppMethodBeat.o(55925)
            AppMethodBeat.o(55924)
        }
        // Long-press state change. In both branches, rewardSent is set, the hit image and batch
        // buttons are hidden, and configHelper.start runs. With true, the view switches from the
        // normal container to the long-click container and tracks an entry event. With false, only
        // the long-click countdown is reset.
        eventHelper.setOnStateChangedCallback {
            AppMethodBeat.i(55926)
            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 5329, 0).isSupported) {
                AppMethodBeat.o(55926)
                return@setOnStateChangedCallback
            }
            AppMethodBeat.i(55927)
            Log.v("xxxxx-", "inner long click")
            // Marks a long-press session so that later server results are ignored and the final
            // count gets tracked.
            rewardSent = true
            hideDoubleHitImage()
            hideHitLevels()

            if (it) {
                requireViewById<ImageView>(R.id.ivLongClickGuide).apply {
                    visibility = View.GONE
                }
                requireViewById<FrameLayout>(R.id.liveGiftNormalClickContainer).apply {
                    visibility = View.GONE
                }
                requireViewById<ConstraintLayout>(R.id.liveGiftLongClickContainer).apply {
                    visibility = View.VISIBLE
                }
                // Stopping the hint countdown keeps its finish from ending the session with false
                // while a long press is running.
                requireViewById<RewardCountDownView>(R.id.cdHintClickView).apply {
                    this.stopCountDown()
                }
                // Progress is set to 0 and the countdown is stopped, so a countdown left over from
                // an earlier release does not run into this press.
                requireViewById<RewardCountDownView>(R.id.liveGiftLongClickDownView).apply {
                    this.setProgress(0F)
                }
                requireViewById<RewardCountDownView>(R.id.liveGiftLongClickDownView).apply {
                    this.stopCountDown()
                }
                requireViewById<FrameLayout>(R.id.liveGiftLongClickAnimatorView).apply {
                    LongClickEventHelper.animateEnter(this)
                }
                // Tracks the switch into long-press mode with the room id and gift id.
                YppTracker.trackEvent("ElementId-95G3ADFH", "PageId-H89A69BG", mutableMapOf<String, String>().also {

                    it["roomId"] = LiveRepository.sharedInstance.liveRoomId
                    it["giftId"] = giftId?.toString() ?: ""
                })
            } else {
                requireViewById<RewardCountDownView>(R.id.liveGiftLongClickDownView).apply {
                    this.setProgress(0F)
                }
                requireViewById<RewardCountDownView>(R.id.liveGiftLongClickDownView).apply {
                    this.stopCountDown()
                }

            }
            configHelper.start()
            AppMethodBeat.o(55927)
            AppMethodBeat.o(55926)
        }

        // Finger released: hides the level SVGA and stops counting and vibration. It also starts
        // the long-click countdown, whose finish ends the session with true unless another press
        // stops it first.
        eventHelper.setOnReleaseCallback {
            AppMethodBeat.i(55928)
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 5330, 0).isSupported) {
                AppMethodBeat.o(55928)
                return@setOnReleaseCallback
            }
            AppMethodBeat.i(55929)
            Log.v("xxxxx-", "outer long click")
            requireViewById<SVGAImageView>(R.id.liveGiftLongClickSvga).apply {
                visibility = View.GONE
            }
            requireViewById<RewardCountDownView>(R.id.liveGiftLongClickDownView).apply {
                startCountDown()
            }
            configHelper.stop()
            cancelVibrate()
            AppMethodBeat.o(55929)
            AppMethodBeat.o(55928)
        }

        // For each count step, this shows the number, vibrates for half the step duration and
        // updates the level visuals. For example, a duration of 200 gives vibrate(100), and a
        // duration of 80 gives 40, which vibrate raises to 60.
        configHelper.setOnCountChangedListener { number, hitLevel, duration ->
            AppMethodBeat.i(55930)
            if (PatchDispatcher.dispatch(arrayOf(number, hitLevel, duration), this, false, 5331, 0).isSupported) {
                AppMethodBeat.o(55930)
                return@setOnCountChangedListener
            }
            AppMethodBeat.i(55931)
            requireViewById<TextView>(R.id.liveGiftLongClickNum).apply {
                text = "$number"
            }
            vibrate(duration / 2)
            setLongClickLevel(hitLevel)
            AppMethodBeat.o(55931)
            AppMethodBeat.o(55930)
        }
        // Forwards the count from configHelper with type 1 and status CLICK_SUPER, but only while
        // the view is attached.
        configHelper.setOnRewardListener {
            AppMethodBeat.i(55932)
            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 5332, 0).isSupported) {
                AppMethodBeat.o(55932)
                return@setOnRewardListener
            }
            AppMethodBeat.i(55933)
            if (!isAttachedToWindow) {
                AppMethodBeat.o(55933)
                AppMethodBeat.o(55932)
                return@setOnRewardListener
            }
            doubleHitRewardListener?.onReward(it, 1, GiftRewardStatus.CLICK_SUPER)
            AppMethodBeat.o(55933)
            AppMethodBeat.o(55932)

        }
        // When the hint countdown finishes without a long press stopping it, the single-tap
        // session ends with false.
        requireViewById<RewardCountDownView>(R.id.cdHintClickView).setCountDownListener(object : RewardCountDownView.OnFinishCountDown {
            override fun onFinish() {
                if (PatchDispatcher.dispatch(arrayOf(), this, false, 5333, 0).isSupported) return
                AppMethodBeat.i(55934)
                Log.v("xxxxx-", "single click finish")
                if (!isAttachedToWindow) {
                    AppMethodBeat.o(55934)
                    return
                }
                doubleHitFinishListener?.invoke(false)
                AppMethodBeat.o(55934)
            }
        })
        // When the long-click countdown finishes, the counter goes back to 0, the level SVGA and
        // countdown are hidden, the count is tracked, both helpers are reset, and the session ends
        // with true.
        requireViewById<RewardCountDownView>(R.id.liveGiftLongClickDownView).setCountDownListener(object : RewardCountDownView.OnFinishCountDown {
            override fun onFinish() {
                if (PatchDispatcher.dispatch(arrayOf(), this, false, 5334, 0).isSupported) return
                AppMethodBeat.i(55935)
                Log.v("xxxxx-", "long click finish")
                if (!isAttachedToWindow) {
                    AppMethodBeat.o(55935)
                    return
                }
                requireViewById<TextView>(R.id.liveGiftLongClickNum).apply {
                    text = "0"
                }
                requireViewById<SVGAImageView>(R.id.liveGiftLongClickSvga).apply {
                    visibility = View.GONE
                }
                requireViewById<RewardCountDownView>(R.id.liveGiftLongClickDownView).apply {
                    visibility = View.GONE
                }
                // The count is read before configHelper.reset runs, so the value tracked is the
                // one from this session.
                reportGiftCount(configHelper.getCount())
                eventHelper.reset()
                configHelper.reset()
                doubleHitFinishListener?.invoke(true)
                AppMethodBeat.o(55935)
            }
        })
        AppMethodBeat.o(55950)

    }

    /**
     * Opens a session: shows the view, enables long press only when canLongClickable is true, and
     * starts the hint countdown. A countDownTime of 0 or less falls back to 5000, so 0 becomes
     * 5000 and 3000 stays 3000. The long-click countdown is always 5000. The view starts in
     * normal-click mode, with the long-click container hidden.
     */
    fun showDoubleHit(countDownTime: Int, canLongClickable: Boolean, giftId: Int?) {
        if (PatchDispatcher.dispatch(
                arrayOf(countDownTime, canLongClickable, giftId),
                this,
                false,
                5341,
                5
            ).isSupported
        ) return
        AppMethodBeat.i(55951)
        Log.v("xxxxx-", "double hit show")
        visibility = View.VISIBLE
        this.giftId = giftId
        eventHelper.setEnabled(canLongClickable)
        requireViewById<RewardCountDownView>(R.id.cdHintClickView).apply {
            setCountdownTime(if (countDownTime <= 0) 5000 else countDownTime)
        }
        requireViewById<RewardCountDownView>(R.id.liveGiftLongClickDownView).apply {
            setCountdownTime(5000)
        }
        requireViewById<RewardCountDownView>(R.id.cdHintClickView).apply {
            this.startCountDown()
        }
        requireViewById<View>(R.id.cdDoubleRewardContainer).apply {
            visibility = View.VISIBLE
        }
        requireViewById<FrameLayout>(R.id.liveGiftNormalClickContainer).apply {
            visibility = View.VISIBLE
        }
        requireViewById<ConstraintLayout>(R.id.liveGiftLongClickContainer).apply {
            visibility = View.GONE
        }
        AppMethodBeat.o(55951)

    }

    /**
     * Closes a session from outside: hides every part, stops both countdowns and sets the counter
     * back to 0. It then tracks the count if a long press happened and cancels vibration.
     * reportGiftCount runs before configHelper.reset, so the count is read first.
     */
    fun hideDoubleHit() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5341, 6).isSupported) return
        AppMethodBeat.i(55952)
        Log.v("xxxxx-", "double hit show")
        visibility = View.GONE
        hideDoubleHitImage()
        hideHitLevels()
        requireViewById<RewardCountDownView>(R.id.cdHintClickView).apply {
            this.stopCountDown()
        }
        requireViewById<RewardCountDownView>(R.id.liveGiftLongClickDownView).apply {
            this.stopCountDown()
        }
        requireViewById<TextView>(R.id.liveGiftLongClickNum).apply {
            text = "0"
        }

        requireViewById<View>(R.id.cdDoubleRewardContainer).apply {
            visibility = View.GONE
        }
        reportGiftCount(configHelper.getCount())
        cancelVibrate()
        configHelper.reset()
        eventHelper.reset()
        AppMethodBeat.o(55952)

    }

    /**
     * Tracks the count only when rewardSent is set, and clears the flag first. A second call in
     * the same session therefore tracks nothing. A null count is sent as an empty string.
     */
    private fun reportGiftCount(count: Long?) {
        if (PatchDispatcher.dispatch(arrayOf(count), this, false, 5341, 7).isSupported) return
        AppMethodBeat.i(55953)
        if (rewardSent) {
            rewardSent = false
            YppTracker.trackEvent("ElementId-73EF5967", "PageId-H89A69BG", mutableMapOf<String, String>().also {

                it["roomId"] = LiveRepository.sharedInstance.liveRoomId
                it["giftId"] = giftId?.toString() ?: ""
                it["count"] = count?.toString() ?: ""

            })
        }
        AppMethodBeat.o(55953)

    }


    /**
     * Applies a send result only when it has a giftHit and no long press has happened in this
     * session. A hitCount above 50 shows the three batch buttons: 51 shows them, and 50 or less
     * hides them. The depiction image is then loaded from hitDepictImg.
     */
    fun handleRewardResult(rewardResult: GiftRewardResult) {
        if (PatchDispatcher.dispatch(arrayOf(rewardResult), this, false, 5341, 8).isSupported) return
        AppMethodBeat.i(55954)

        Log.v("xxxxx-", "double hit check")
        val giftHit = rewardResult.giftHit
        if (giftHit != null) {
            if (rewardSent) {
                AppMethodBeat.o(55954)
                return
            }
            LiveTraceUtil.trackNobelLevel(giftHit.hitCount)
            if (giftHit.hitCount > 50) {
                showHitLevels()
            } else {
                hideHitLevels()
            }
            loadHitImage(giftHit.hitDepictImg)
        }
        AppMethodBeat.o(55954)

    }


    /**
     * Skips a null or empty URL. Otherwise it subscribes to the loaded drawable, shows ivDoubleHit
     * with it and records the URL. The subscription goes into disposables, so detaching disposes
     * it.
     */
    private fun loadHitImage(url: String?) {
        if (PatchDispatcher.dispatch(arrayOf(url), this, false, 5341, 9).isSupported) return
        AppMethodBeat.i(55955)

        if (url.isNullOrEmpty()) {
            AppMethodBeat.o(55955)
            return
        }
        ImageLoaderNew.loadDrawable(url, false).subscribe {
            AppMethodBeat.i(55944)
            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 5340, 0).isSupported) {
                AppMethodBeat.o(55944)
                return@subscribe
            }
            AppMethodBeat.i(55945)
            showDoubleHitImage()
            requireViewById<ImageView>(R.id.ivDoubleHit).apply {
                setImageDrawable(it)
                // Loading the same URL again only replaces the drawable. The entry animation plays
                // only for a new URL.
                if (url != currentImageUrl) {
                    LongClickEventHelper.animateIn(this)
                }
            }
            currentImageUrl = url
            AppMethodBeat.o(55945)
            AppMethodBeat.o(55944)

        }.addDisposable()
        AppMethodBeat.o(55955)

    }

    /**
     * Makes the three batch buttons visible. Each one is checked first, so visibility is only set
     * when it changes.
     */
    private fun showHitLevels() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5341, 10).isSupported) return
        AppMethodBeat.i(55956)

        requireViewById<ImageView>(R.id.ivOneDoubleHit).apply {
            if (visibility != VISIBLE) {
                visibility = VISIBLE
            }
        }
        requireViewById<ImageView>(R.id.ivTwoDoubleHit).apply {
            if (visibility != VISIBLE) {
                visibility = VISIBLE
            }
        }

        requireViewById<ImageView>(R.id.ivThreeDoubleHit).apply {
            if (visibility != VISIBLE) {
                visibility = VISIBLE
            }
        }
        AppMethodBeat.o(55956)
    }

    /**
     * Hides the three batch buttons, again setting visibility only where it changes.
     */
    private fun hideHitLevels() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5341, 11).isSupported) return
        AppMethodBeat.i(55957)

        requireViewById<ImageView>(R.id.ivOneDoubleHit).apply {
            if (visibility != GONE) {
                visibility = GONE
            }
        }
        requireViewById<ImageView>(R.id.ivTwoDoubleHit).apply {
            if (visibility != GONE) {
                visibility = GONE
            }
        }

        requireViewById<ImageView>(R.id.ivThreeDoubleHit).apply {
            if (visibility != GONE) {
                visibility = GONE
            }
        }
        AppMethodBeat.o(55957)

    }

    /**
     * Shows the hit-depiction image if it is not already visible.
     */
    private fun showDoubleHitImage() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5341, 12).isSupported) return
        AppMethodBeat.i(55958)

        requireViewById<ImageView>(R.id.ivDoubleHit).apply {
            if (visibility != VISIBLE) {
                visibility = View.VISIBLE
            }
        }
        AppMethodBeat.o(55958)

    }

    /**
     * Hides the hit-depiction image if it is not already hidden.
     */
    private fun hideDoubleHitImage() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5341, 13).isSupported) return
        AppMethodBeat.i(55959)

        requireViewById<ImageView>(R.id.ivDoubleHit).apply {
            if (visibility != View.GONE) {
                visibility = View.GONE
            }
        }
        AppMethodBeat.o(55959)

    }

    /**
     * Makes the level SVGA and the long-click countdown visible on every count step, but reloads
     * the animation and background only when the level changes. Level 1 maps to the level_2
     * assets, 2 to level_3 and 3 to level_4. Any other value, such as 0, maps to level_1.
     */
    private fun setLongClickLevel(hitLevel: Int) {
        if (PatchDispatcher.dispatch(arrayOf(hitLevel), this, false, 5341, 14).isSupported) return
        AppMethodBeat.i(55960)

        requireViewById<SVGAImageView>(R.id.liveGiftLongClickSvga).apply {
            if (visibility != VISIBLE) {
                visibility = VISIBLE
            }
        }
        requireViewById<RewardCountDownView>(R.id.liveGiftLongClickDownView).apply {
            if (visibility != VISIBLE) {
                visibility = VISIBLE
            }
        }
        // Repeated steps at the same level return here, so the SVGA keeps playing without being
        // decoded again.
        if (lastHitLevel != null && lastHitLevel == hitLevel) {
            AppMethodBeat.o(55960)
            return
        }

        lastHitLevel = hitLevel
        when (hitLevel) {
            1 -> {
                loadSvga(requireViewById(R.id.liveGiftLongClickSvga), "live_super_click_level_2.svga")
                requireViewById<RewardCountDownView>(R.id.liveGiftLongClickDownView)
                    .setBackGround(R.drawable.live_super_click_content_2)
            }
            2 -> {
                loadSvga(requireViewById(R.id.liveGiftLongClickSvga), "live_super_click_level_3.svga")
                requireViewById<RewardCountDownView>(R.id.liveGiftLongClickDownView)
                    .setBackGround(R.drawable.live_super_click_content_3)
            }
            3 -> {
                loadSvga(requireViewById(R.id.liveGiftLongClickSvga), "live_super_click_level_4.svga")
                requireViewById<RewardCountDownView>(R.id.liveGiftLongClickDownView)
                    .setBackGround(R.drawable.live_super_click_content_4)
            }
            else -> {
                loadSvga(requireViewById(R.id.liveGiftLongClickSvga), "live_super_click_level_1.svga")
                requireViewById<RewardCountDownView>(R.id.liveGiftLongClickDownView)
                    .setBackGround(R.drawable.live_super_click_content_1)

            }

        }
        AppMethodBeat.o(55960)

    }

    /**
     * Decodes the named SVGA asset through svgaParser and plays it in svgaView when decoding
     * completes. Nothing happens if the view is no longer attached by then. Decode errors are
     * ignored.
     */
    private fun loadSvga(svgaView: SVGAImageView, s: String) {
        if (PatchDispatcher.dispatch(arrayOf(svgaView, s), this, false, 5341, 15).isSupported) return
        AppMethodBeat.i(55961)

        // Parses an SVGA asset by file name.
        svgaParser?.decodeFromAssets(s, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (PatchDispatcher.dispatch(arrayOf(videoItem), this, false, 5336, 0).isSupported) return
                AppMethodBeat.i(55938)
                if (!isAttachedToWindow) {
                    AppMethodBeat.o(55938)
                    return
                }
                val drawable = SVGADrawable(videoItem)
                svgaView.setImageDrawable(drawable)
                svgaView.startAnimation()
                AppMethodBeat.o(55938)

            }

            override fun onError() {}
        })
        AppMethodBeat.o(55961)

    }

    /**
     * The three getters route through the dispatcher and otherwise return the matching lazy
     * drawable, so the first read loads it.
     */
    private val oneFireworksAPNG: APNGDrawable
        get() {
            PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                5341,
                0
            ).run {
                if (isSupported) return result as APNGDrawable
            }
            AppMethodBeat.i(55946)
            return oneFireworksLazy.value.also { AppMethodBeat.o(55946) }
        }
    private val twoFireworksAPNG: APNGDrawable
        get() {
            PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                5341,
                1
            ).run {
                if (isSupported) return result as APNGDrawable
            }
            AppMethodBeat.i(55947)
            return twoFireworksLazy.value.also { AppMethodBeat.o(55947) }
        }
    private val threeFireworksAPNG: APNGDrawable
        get() {
            PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                5341,
                2
            ).run {
                if (isSupported) return result as APNGDrawable
            }
            AppMethodBeat.i(55948)
            return threeFireworksLazy.value.also { AppMethodBeat.o(55948) }
        }

    /**
     * Subscribes to clicks on each batch button. throttleFirst lets the first click in each 80 ms
     * window through on the main thread and drops the others. Each accepted click sends that
     * button's fixed count with type 0 and status CLICK_BATCH, then plays its fireworks. The
     * subscriptions go into batchDisposables.
     */
    private fun initBatchRewardListeners() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5341, 16).isSupported) return
        AppMethodBeat.i(55962)

        RxView.clicks(requireViewById(R.id.ivOneDoubleHit))
            .throttleFirst(80, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribeBy(
                onNext = {
                    AppMethodBeat.i(55916)
                    if (PatchDispatcher.dispatch(arrayOf(it), this, false, 5324, 0).isSupported) {
                        AppMethodBeat.o(55916)
                        return@subscribeBy
                    }
                    AppMethodBeat.i(55917)
                    doubleHitRewardListener?.onReward(100, 0, GiftRewardStatus.CLICK_BATCH)
                    playFireworks(
                        requireViewById(R.id.ivOneDoubleHit),
                        requireViewById(R.id.ivOneFireworks),
                        oneFireworksAPNG,
                        "100"
                    )
                    AppMethodBeat.o(55917)
                    AppMethodBeat.o(55916)

                }
            ).addTo(batchDisposables)

        RxView.clicks(requireViewById(R.id.ivTwoDoubleHit))
            .throttleFirst(80, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribeBy(
                onNext = {
                    AppMethodBeat.i(55918)
                    if (PatchDispatcher.dispatch(arrayOf(it), this, false, 5325, 0).isSupported) {
                        AppMethodBeat.o(55918)
                        return@subscribeBy
                    }
                    AppMethodBeat.i(55919)
                    doubleHitRewardListener?.onReward(520, 0, GiftRewardStatus.CLICK_BATCH)
                    playFireworks(
                        requireViewById(R.id.ivTwoDoubleHit),
                        requireViewById(R.id.ivTwoFireworks),
                        twoFireworksAPNG,
                        "520"
                    )
                    AppMethodBeat.o(55919)
                    AppMethodBeat.o(55918)
                }
            ).addTo(batchDisposables)

        RxView.clicks(requireViewById(R.id.ivThreeDoubleHit))
            .throttleFirst(80, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribeBy(
                onNext = {
                    AppMethodBeat.i(55920)
                    if (PatchDispatcher.dispatch(arrayOf(it), this, false, 5326, 0).isSupported) {
                        AppMethodBeat.o(55920)
                        return@subscribeBy
                    }
                    AppMethodBeat.i(55921)
                    doubleHitRewardListener?.onReward(1314, 0, GiftRewardStatus.CLICK_BATCH)
                    playFireworks(
                        requireViewById(R.id.ivThreeDoubleHit),
                        requireViewById(R.id.ivThreeFireworks),
                        threeFireworksAPNG,
                        "1314"
                    )
                    AppMethodBeat.o(55921)
                    AppMethodBeat.o(55920)
                }
            ).addTo(batchDisposables)
        AppMethodBeat.o(55962)

    }

    /**
     * Pops the button from 0.7 to full size over 200 ms, cancelling any running scale animation.
     * The fireworks drawable is rewound and its callbacks cleared, so only one end callback is
     * registered. The drawable plays once in view2, which is emptied when the animation ends. It
     * then tracks n and restarts the hint countdown, which extends the session after each batch
     * send.
     */
    private fun playFireworks(view: ImageView, view2: ImageView, apng: APNGDrawable, n: String) {
        if (PatchDispatcher.dispatch(arrayOf(view, view2, apng, n), this, false, 5341, 17).isSupported) return
        AppMethodBeat.i(55963)

        view.scaleX = 0.7F
        view.scaleY = 0.7F
        view.animate().cancel()
        view.animate().scaleX(1F).scaleY(1F).setDuration(200).start()
        apng.reset()
        apng.clearAnimationCallbacks()
        apng.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
                if (PatchDispatcher.dispatch(arrayOf(drawable), this, false, 5337, 0).isSupported) return
                AppMethodBeat.i(55939)
                view2.setImageDrawable(null)
                AppMethodBeat.o(55939)

            }
        })
        view2.setImageDrawable(apng)
        apng.setLoopLimit(1)
        apng.start()
        LiveTraceUtil.trackButton(n)
        requireViewById<RewardCountDownView>(R.id.cdHintClickView).apply {
            this.startCountDown()
        }
        AppMethodBeat.o(55963)
    }

    /**
     * Vibrates for at least 60 ms and skips a call that comes sooner than the vibration time minus
     * 10 ms after the last one. For example, with time 100, a call 95 ms later vibrates and a call
     * 85 ms later returns. Devices that report no vibrator return early.
     */
    private fun vibrate(duration: Long) {
        if (PatchDispatcher.dispatch(arrayOf(duration), this, false, 5341, 18).isSupported) return
        AppMethodBeat.i(55964)

        if (vibrator?.hasVibrator() == false) {
            AppMethodBeat.o(55964)
            return
        }
        val time = duration.coerceAtLeast(60)
        if (System.currentTimeMillis() - lastVibrateTime < time - 10) {
            AppMethodBeat.o(55964)
            return
        }
        // The newer path uses a one-shot effect with amplitude 50. The other path uses the
        // duration-only vibrate call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            val effect = VibrationEffect.createOneShot(time, 50)
            vibrator?.vibrate(effect)
        } else {
            vibrator?.vibrate(time)
        }
        // The timestamp is recorded only after a vibration has started, so skipped calls do not
        // push back the throttle window.
        lastVibrateTime = System.currentTimeMillis()
        AppMethodBeat.o(55964)

    }

    /**
     * Stops any running vibration. It is used on release, on hide and on detach.
     */
    private fun cancelVibrate() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5341, 19).isSupported) return
        AppMethodBeat.i(55966)
        vibrator?.cancel()
        AppMethodBeat.o(55966)
    }

    /**
     * Adds the receiver to disposables and returns it unchanged, so it can end a subscribe chain.
     */
    private fun Disposable.addDisposable(): Disposable {
        val patchProxy =
            PatchDispatcher.dispatch(
                arrayOf(this),
                this@GiftPanelDoubleHitView,
                false,
                5341,
                20
            )
        if (patchProxy.isSupported) return patchProxy.result as Disposable
        AppMethodBeat.i(55967)
        disposables.add(this)
        AppMethodBeat.o(55967)
        return this
    }

    /**
     * Recreates the batch-button subscriptions only when batchDisposables is empty, which happens
     * after a detach has cleared them.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (batchDisposables.size() == 0) {
            initBatchRewardListeners()
        }
    }

    /**
     * Releases work tied to the window: image loads, both helpers, vibration, batch subscriptions,
     * fireworks playback and the hint countdown. Reading the three fireworks getters here creates
     * any drawable not yet loaded.
     */
    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5341, 21).isSupported) return
        AppMethodBeat.i(55968)
        super.onDetachedFromWindow()
        // Any Throwable raised during this cleanup is caught and ignored, so the rest of the
        // method still runs to its closing trace call.
        try {
            // Both containers are only cleared, so later additions still take effect. Batch
            // listeners are created again on attach.
            disposables.clear()
            configHelper.reset()
            eventHelper.reset()
            cancelVibrate()
            batchDisposables.clear()
            oneFireworksAPNG.reset()
            twoFireworksAPNG.reset()
            threeFireworksAPNG.reset()
            // Cancels the hint view's running animation as well as its countdown, so neither keeps
            // running while detached.
            requireViewById<RewardCountDownView>(R.id.cdHintClickView).apply {
                animate().cancel()
                stopCountDown()
            }
        } catch (e: Throwable) {
        }
        AppMethodBeat.o(55968)
    }

    /**
     * Callback for every send from this view. In this view, taps and batch sends pass type 0 and
     * long-press rewards pass type 1. The defaults are count 1, type 0 and status SEND.
     */
    interface DoubleHitRewardListener {
        fun onReward(count: Int = 1, type: Int = 0, status: GiftRewardStatus = GiftRewardStatus.SEND)
    }

}
