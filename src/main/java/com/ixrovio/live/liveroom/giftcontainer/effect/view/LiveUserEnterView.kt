/*
 * Plays a slide-in banner once and then dismisses it. animateIn fades and slides the view in, and
 * the end of that animation starts a stay timer. When the timer fires, animateOut slides the view
 * off to the left and then calls nextAction. Detaching from the window runs reset, which drops the
 * pending timer and the animator listener.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.extension.addTo
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.RxSchedulers
import com.velvatra.lux.utils.LuxScreenUtil
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

open class LiveUserEnterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Runs after an exit finishes, or directly when the stay timer reports failure, so the caller
     * can chain the next banner.
     */
    var nextAction: (() -> Unit)? = null
    val disposable: CompositeDisposable = CompositeDisposable()

    open fun getEnterTranslationX(): Float {
        return 1.toFloat()
    }

    open fun getHiddenTranslationX(): Float {
        return -LuxScreenUtil.getScreenWidth().toFloat()
    }

    /**
     * Defaults to 1000 ms, counted from the end of the enter animation to the start of the exit.
     */
    open fun getStayTime(): Long {
        return 1000
    }

    fun animateIn() {
        animate()
            .alpha(1f)
            .translationX(getEnterTranslationX())
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setDuration(400)
            .setListener(object : AnimatorListenerAdapter() {

                override fun onAnimationStart(animation: Animator) {
                    if (isAttachedToWindow) { onEnterStart() }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (isAttachedToWindow) { scheduleAutoDismiss() }
                }
            })
            .start()
    }

    open fun onEnterStart() {}

    fun scheduleAutoDismiss() {
        // The timer is added to disposable so reset can cancel it. An unsuccessful result skips
        // the exit animation and goes straight to nextAction.
        Flowable.timer(getStayTime(), TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
            .subscribeWith(object : SimpleSubscriber<Long>() {
                override fun onResult(success: Boolean, value: Long?) {
                    if (success) { animateOut() } else { nextAction?.invoke() }
                }
            })
            .addTo(disposable)
    }

    fun animateOut() {
        if (!isAttachedToWindow) {
            return
        }
        animate()
            .alpha(0f)
            .translationX(getHiddenTranslationX())
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setDuration(400)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (isAttachedToWindow) {
                        onExitEnd()
                        // The view's single ViewPropertyAnimator keeps its last listener, so it is
                        // cleared before nextAction runs.
                        animate().setListener(null)
                        nextAction?.invoke()
                    }
                }
            })
    }

    open fun onExitEnd() {}

    public override fun onDetachedFromWindow() {
        reset()
        super.onDetachedFromWindow()
    }

    private fun cancelAnimation() {
        // The listener is removed before cancel so that cancelling cannot run the enter or exit
        // end callbacks.
        animate().setListener(null).cancel()
    }

    fun reset() {
        disposable.clear()
        // Parks the view one screen width to the left, the same position as the default
        // getHiddenTranslationX.
        translationX = -LuxScreenUtil.getScreenWidth().toFloat()
        onExitEnd()
        cancelAnimation()
    }
}
