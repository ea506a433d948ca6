/*
 * An abstract banner view that plays one live-room notification at a time and then hands control
 * back to whoever queued it. showNotice stores the notice and its completion callback, then
 * subscribeUI loads the banner resource through EffectHelper. When a file is ready, the
 * two-argument showNotice with a path renders it, and bounceIn slides the banner in. A hide
 * runnable posted on the main-thread handler later slides it out and invokes nextBlock. resetState
 * cancels animations, in-flight loads and pending hides, and runs on reset, dismissal and detach.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.baselive.im.msg.NoticeType
import com.ixrovio.live.liveroom.giftcontainer.effect.CheckMD5Throwable
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.LoadGiftSubscriber
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.velvatra.lux.utils.LuxScreenUtil

import io.reactivex.disposables.CompositeDisposable

private typealias SuccessBlock = (String) -> Unit
private typealias FailedBlock = (Throwable) -> Unit

/** What a banner runs once it is done, to show the next one. */
typealias NextBlock = () -> Unit

abstract class LiveNoticeView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attributeSet, defStyleAttr), LiveNoticeLayout {

    /**
     * Holds the hide runnable most recently built by scheduleHide; it is never removed on its own,
     * because cancelScheduledHide clears every message on mHandler.
     */
    private var mHideRunnable: Runnable? = null

    var currentNotice: LiveRoomNotification? = null
    var nextBlock: NextBlock? = null
    /**
     * Cleared for world gift notices and by resetState; for other notice types it keeps whatever
     * value it already had.
     */
    var enableHit = false
    var currentHitIndex: Int = 0

    /**
     * Lazily created; it also caches a null result, so a missing id is looked up only once.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private val mHandler = Handler(Looper.getMainLooper())

    var vertical = true
    var compositeDisposable = CompositeDisposable()

    /**
     * A null notice runs endAction at once so the queue moves on, and it leaves nextBlock and
     * currentNotice unchanged.
     */
    open fun showNotice(notice: LiveRoomNotification?, endAction: NextBlock) {
        if (notice == null) {
            endAction()
            return
        }
        nextBlock = endAction
        currentNotice = notice
        if (notice.type == NoticeType.WorldGiftNotice) {
            enableHit = false
        }
        subscribeUI(success = { path ->
            showLoaded(path, notice)
        }, error = {
            handleLoadError(it, notice)
        })
    }

    /**
     * buildReportEvent reads currentNotice at this point, so the notice must be stored before this
     * call, as showNotice does.
     */
    open fun subscribeUI(success: SuccessBlock, error: FailedBlock) {
        val reportEvent = buildReportEvent()
        EffectHelper.loadBannerSourceAndRetry(reportEvent)
                .subscribeWith(object : LoadGiftSubscriber(reportEvent) {

                    override fun onFileReady(path: String) {
                        // Results that arrive after detach are dropped, so a detached view never
                        // renders and never advances the queue.
                        if (!isAttachedToWindow) return
                        success(path)
                    }

                    override fun onError(t: Throwable) {
                        if (!isAttachedToWindow) return
                        super.onError(t)
                        error(t)
                    }
                }).addTo(compositeDisposable)
    }

    /** A banner starts off screen and hidden, as after a reset, until its first notice loads. */
    open fun initView() {
        moveOffscreen()
        visibleOrGone(false)
    }

    open fun updateVertical(vertical: Boolean) {
        this.vertical = vertical
    }

    open fun reset() {
        resetState()
        moveOffscreen()
    }

    open fun bounceIn() {
        if (!isAttachedToWindow) return
        LiveGiftMonitor.logFlyPlayStart(buildReportEvent())
        // Slides in over 300 ms to 6 dp past the resting position. From there a spring with
        // damping 0.3, stiffness 200 and start velocity 200 pulls it back to 0, which gives the
        // bounce.
        animate().translationX(LuxScreenUtil.dp2pxFloat(-6f)).setInterpolator(DecelerateInterpolator()).setDuration(300)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (!isAttachedToWindow) return
                        val spring = SpringAnimation(this@LiveNoticeView, SpringAnimation.TRANSLATION_X)
                        val springForce = SpringForce()
                        springForce.setDampingRatio(0.3F)
                        springForce.setStiffness(200F)
                        springForce.setFinalPosition(0F)
                        spring.setSpring(springForce)
                        spring.setStartVelocity(200F)
                        spring.start()

                        // The display timer starts when the slide ends, not when the spring
                        // settles.
                        startHideTimer()
                    }
                })
    }

    open fun scheduleHide() {
        if (!isAttachedToWindow) return
        mHideRunnable = Runnable {
            // Exits to the left by one screen width, using the animator's default duration.
            animate().translationX(-LuxScreenUtil.getScreenWidth().toFloat()).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (!isAttachedToWindow) return
                    LiveGiftMonitor.logFlyPlayEnd(buildReportEvent())
                    // Parks the view at plus one screen width on the right, where the next
                    // bounceIn starts from.
                    moveOffscreen()
                    visibleOrGone(false)
                    finishHide()
                    nextBlock?.invoke()
                }
            }).start()
        }

        mHideRunnable?.let {
            mHandler.postDelayed(it, getDisplayDuration())
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // resetState does not invoke nextBlock, so detaching mid-notice does not advance the
        // caller's queue.
        resetState()
    }

    open fun moveOffscreen() {
        translationX = LuxScreenUtil.getScreenWidth().toFloat()
    }

    open fun finishHide() {
        onHidden()
    }

    open fun cancelScheduledHide() {
        mHandler.removeCallbacksAndMessages(null)
    }

    open fun startHideTimer() {
        scheduleHide()
    }

    open fun getDisplayDuration(): Long {
        // Uses the notice's duration, or 5000 ms when there is no notice or no duration.
        return currentNotice?.duration ?: 5000L
    }

    open fun onHidden() {}

    /**
     * Skips the exit animation and nextBlock, and runs action synchronously after the reset.
     */
    open fun dismissThen(action: NextBlock) {
        resetState()
        moveOffscreen()
        action()
    }

    private fun showLoaded(imagePath: String, notification: LiveRoomNotification) {
        showNotice(imagePath, notification)
        bounceIn()
    }

    private fun handleLoadError(e: Throwable, notification: LiveRoomNotification) {
        when (e) {
            is CheckMD5Throwable -> showLoaded(e.path, notification)
            else -> nextBlock?.invoke()
        }
    }

    /**
     * reset state of relative views
     */
    private fun resetState() {
        // Clearing the listener before cancel keeps a cancelled exit slide from running its end
        // block and calling nextBlock.
        animate().setListener(null).cancel()
        compositeDisposable.clear()
        enableHit = false
        currentNotice = null
        visibleOrGone(false)
        onHidden()
        cancelScheduledHide()
    }

    private fun buildReportEvent(): ReportEvent {
        return ReportEvent.Builder()
                .traceId(currentNotice?.traceId)
                .level(currentNotice?.giftId.orEmpty())
                .subScene(currentNotice?.md5)
                .url(getImagePath())
                .resType(getBannerType())
                .enabled(currentNotice?.needReport.booleanOrFalse())
                .build()
    }

    open fun getChildView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }
}
