/*
 * A FrameLayout overlay that plays poke, drop and egg animations on image views borrowed from a
 * pool. dispatchEvent routes each event by type. Type 0 plays one poke at the last touch point,
 * with a title and a short vibration. Type 1 queues a staggered burst of drops. Type 2 first
 * downloads the icon through Glide and queues an egg burst only if that event is still the pending
 * one. Bursts are posted as delayed messages to a main-looper handler that adds one effect per
 * message. The listener counts running effects and returns each view to the pool when its effect
 * ends.
 */
package com.bx.im.effect

import android.content.Context
import android.graphics.PointF
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference
import kotlin.math.min

class PokeView : FrameLayout,
    ResourceLoadCallback<File> {
    internal var titleView: YppImageView? = null
    private var titleUrl: String? = null
    private var titleMargin: Int = 0
    /**
     * The type 2 event whose icon download is awaited; results carrying any other tag are ignored,
     * and type 0 or 1 events clear it.
     */
    private var pendingEvent: PokeEffectEvent? = null
    /**
     * Raised when an effect starts and lowered when it ends; egg bursts are refused while this is
     * above zero.
     */
    private var activeCount = 0

    /**
     * Alternates egg items between the two sides of center; scheduleEggEffects resets it to 0, so
     * the first item gets s = 1.
     */
    private var sideToggle = 0
    internal val viewPool: Pool<YppImageView> = object : Pool<YppImageView>() {
        override fun create() = YppImageView(this@PokeView.context)
    }

    private val vibrator: Vibrator? by lazy {
        context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    }

    private val touchPoint = PointF(0f, 0f)
    private val handler = PokeHandler(this)
    private val stepDelay = 50L
    private val maxEffects = 100
    private val titleHideDelay = 500L
    private val sideMargin = LuxScreenUtil.dp2px(72f)
    private val effectItemListener: EffectItemListener by lazy {
        object : EffectItemListener {
            override fun onEffectStart(iEffect: IEffect) {
                activeCount++
            }

            /**
             * The ended effect's view goes back to the pool for reuse by the next obtain.
             */
            override fun onEffectEnd(iEffect: IEffect) {
                activeCount--
                viewPool.recycle(iEffect.getView() as YppImageView)
            }
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onResourceLoaded(resource: File, tag: Any) {
        handleLoadedResource(resource, tag)
    }

    override fun onLoadCleared(tag: Any) {
        // Only clears the pending event if the cleared load belongs to it, so a stale clear cannot
        // cancel a newer request.
        if (pendingEvent == tag) {
            pendingEvent = null
        }
    }

    /**
     * Runs when MSG_HIDE_TITLE arrives and fades the title over titleHideDelay (500 ms). GONE is
     * set only after the fade ends, so the view stops taking layout space.
     */
    fun fadeOutTitle() {
        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.duration = titleHideDelay
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                titleView?.visibility = GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        titleView?.startAnimation(alphaAnimation)
    }

    fun hasActiveEffects(): Boolean {
        return activeCount > 0
    }

    fun handleLoadedResource(resource: File, tag: Any) {
        // The equality check stops a late download for a superseded event from starting a burst.
        if (pendingEvent == tag) {
            scheduleEggEffects(tag as PokeEffectEvent)
        }
    }

    fun loadPokeIcon(event: PokeEffectEvent) {
        if (event.icon.isNullOrEmpty()) return
        pendingEvent = event
        // The Flowable only moves the Glide request onto the io scheduler and emits nothing
        // itself. The file arrives through the LoadTarget built with this view and the event.
        Flowable.create(FlowableOnSubscribe<Boolean> {
            Glide.with(this@PokeView)
                .downloadOnly()
                .load(event.icon)
                .into(LoadTarget(this, event))
        }, BackpressureStrategy.DROP)
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    fun addEggEffect(index: Int, totalSum: Int, icon: String?) {
        if (icon.isNullOrEmpty()) {
            return
        }
        val centerX = LuxScreenUtil.getScreenWidth() / 2
        // Postfix increment: a toggle of 0 gives s = 1 and a toggle of 1 gives s = -1, so items
        // alternate sides.
        val s = if ((sideToggle++ and 1) == 1) {
            -1
        } else {
            1
        }
        // Middle items spread wider. With a width of 1080, centerX is 540. For totalSum 10, index
        // 5 has rate 0.5 and range 486, while index 1 has rate 0.1 and range 270.
        val allRange = if (totalSum == 0) {
            0.9 * centerX
        } else {
            val rate = index * 1.0 / (totalSum)
            if (rate >= 0.25 && rate <= 0.75) {
                0.9 * centerX
            } else {
                0.5 * centerX
            }
        }
        val eggView = viewPool.obtain()
        val touchPoint = PointF()
        touchPoint.x = (centerX + s * Math.random() * allRange).toFloat()
        touchPoint.y = 0f
        val eggEffectItem = EggEffectItem(eggView, this@PokeView, touchPoint, icon)
        eggEffectItem.setListener(effectItemListener)
        eggEffectItem.show()
    }

    fun addPokeEffect(index: Int, sum: Int, icon: String?) {
        if (icon.isNullOrEmpty()) {
            return
        }

        val dropView = viewPool.obtain()
        val centerX = LuxScreenUtil.getScreenWidth() / 2
        val touchPoint = PointF()
        touchPoint.y = 0f
        // A single drop falls from the exact center.
        if (sum == 1) {
            touchPoint.x = centerX.toFloat()
        } else {
            // Spreads x uniformly over centerX ± (centerX − sideMargin). With centerX 540 and
            // sideMargin 216, x lands between 216 and 864.
            touchPoint.x = (centerX + (Math.random() - 0.5F) * 2 * (centerX - sideMargin)).toFloat()
        }
        val dropEffectItem =
            PokeEffectItem(dropView, 2, this@PokeView, touchPoint, index, icon)
        dropEffectItem.setListener(effectItemListener)
        dropEffectItem.start()
    }

    fun showTitle(url: String?) {
        // Every call restarts the hide timer, even when the url is empty, so the title fades 500
        // ms after the last call. The literal 2 is MSG_HIDE_TITLE.
        handler.removeMessages(2)
        handler.sendEmptyMessageDelayed(2, titleHideDelay)
        if (url.isNullOrEmpty()) {
            return
        }
        // The title view is created once, and titleMargin is read only at that moment; later
        // setTitleMargin calls do not move it.
        if (titleView == null) {
            titleView = YppImageView(context)
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                LuxScreenUtil.dp2px(44f),
                Gravity.CENTER_HORIZONTAL
            )
            lp.topMargin = titleMargin
            addView(titleView, lp)
        }
        titleView?.run {
            visibility = VISIBLE
            // Cancels a fade in progress and restores full opacity, so a repeated poke keeps the
            // title visible.
            clearAnimation()
            alpha = 1f
        }
        // Reloads the image only when the URL changes.
        if (titleUrl != url) {
            titleUrl = url
            titleView?.run {
                noAnimation()
                loadUrl(titleUrl)
            }
        }
    }

    fun scheduleEggEffects(event: PokeEffectEvent) {
        if (hasActiveEffects()) {
            return
        }
        if (event.icon.isNullOrEmpty()) {
            return
        }
        sideToggle = 0
        // Cancels egg messages still queued from an earlier burst before the new one is posted.
        handler.removeMessages(PokeHandler.MSG_TYPE_EGG)
        var delay = 0L
        // Bursts are capped at 100 items. A count of 0 or less posts nothing.
        val allCount = min(event.count, maxEffects)
        for (i in 0 until allCount) {
            val msg = handler.obtainMessage()
            msg.run {
                what = PokeHandler.MSG_TYPE_EGG
                arg1 = i
                arg2 = allCount
                obj = event.icon
            }
            // Items in the middle of the burst follow each other faster than those at its ends
            val curDelay = Math.abs((allCount / 2 - i)) * 2.0 / allCount
            // allCount / 2 is integer division. For allCount 10, i = 0 gives a factor of 1.0 and a
            // 130 ms gap, while i = 5 gives 0 and a 100 ms gap.
            val rate = 100L + (30 * curDelay).toLong()
            handler.sendMessageDelayed(msg, delay)
            delay += rate
        }
    }

    fun scheduleEffects(event: PokeEffectEvent) {
        if (event.icon.isNullOrEmpty()) {
            return
        }
        handler.removeMessages(PokeHandler.MSG_TYPE_DROP)
        val allCount = min(event.count, maxEffects)
        for (i in 0 until allCount) {
            val msg = handler.obtainMessage()
            msg.run {
                what = PokeHandler.MSG_TYPE_DROP
                arg1 = i
                // arg2 carries the uncapped event.count, not allCount, so addPokeEffect's sum == 1
                // check sees the raw count.
                arg2 = event.count
                obj = event.icon
            }
            // Item i fires at i × 50 ms, so a full burst of 100 spans 4.95 s.
            handler.sendMessageDelayed(msg, i * stepDelay)
        }
    }

    fun dispatchEvent(event: PokeEffectEvent) {
        // Types other than 0, 1 and 2 are ignored.
        when (event.type) {
            0 -> {
                pendingEvent = null
                playPokeEffect(event)
            }
            1 -> {
                pendingEvent = null
                scheduleEffects(event)
            }
            2 -> {
                loadPokeIcon(event)
            }
        }
    }

    fun playPokeEffect(event: PokeEffectEvent) {
        if (event.icon.isNullOrEmpty()) {
            return
        }
        val pokeView = viewPool.obtain()
        showTitle(event.titleIcon)
        // Uses the shared touchPoint field set by setTouchPoint and passes kind 1, where drops
        // pass 2.
        val effectItem =
            PokeEffectItem(pokeView, 1, this@PokeView, touchPoint, event.count, event.icon)
        effectItem.setListener(effectItemListener)
        effectItem.start()
        // Vibrates for 40 ms at amplitude 255, the maximum on API 26 and above; older versions
        // take a duration only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(
                VibrationEffect.createOneShot(
                    40,
                    255
                )
            )
        } else {
            vibrator?.vibrate(40)
        }
    }

    fun setTouchPoint(x: Float, y: Float) {
        // Updates the point in place; playPokeEffect hands this same instance to every poke item.
        touchPoint.x = x
        touchPoint.y = y
    }

    fun setTitleMargin(margin: Int) {
        titleMargin = margin
    }

    /**
     * Runs on the main looper. It holds the view weakly, so queued messages do not keep it alive,
     * and messages that arrive after the view is collected do nothing.
     */
    class PokeHandler(pokeView: PokeView) : Handler(Looper.getMainLooper()) {
        private val viewRef = WeakReference(pokeView)
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_TYPE_DROP -> {
                    viewRef.get()?.run {
                        // as? yields null for a non-String payload, and the add methods return
                        // early on null.
                        addPokeEffect(msg.arg1, msg.arg2, msg.obj as? String)
                    }
                }
                MSG_TYPE_EGG -> {
                    viewRef.get()?.run {
                        addEggEffect(msg.arg1, msg.arg2, msg.obj as? String)
                    }
                }
                MSG_HIDE_TITLE -> {
                    viewRef.get()?.fadeOutTitle()
                }
            }
        }

        companion object {
            const val MSG_TYPE_DROP = 1
            const val MSG_HIDE_TITLE = 2
            const val MSG_TYPE_EGG = 3
        }
    }
}
