/*
 * Runs an endless carousel step on a LoopScrollView: the primary item fades out while the
 * secondary item fades in, grows and slides up, and then the view swaps the items and moves its
 * index on. Each step is started through a main-thread Handler message and rebuilt from the items'
 * current values. When the step ends, it schedules the next one after the rest of the timer
 * interval. Lifecycle callbacks pause, resume and cancel both the pending message and the running
 * AnimatorSet.
 */
package com.bx.bxui.loopscroll

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.animation.AccelerateInterpolator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.velvatra.lux.utils.floatOrDefault
import com.velvatra.lux.utils.longOrDefault

@SuppressLint("Recycle")
class LoopScrollAnimationHandler(
    private val scrollView: LoopScrollView?,
    owner: LifecycleOwner? = null
) : DefaultLifecycleObserver {

    /**
     * Set for the current step; a new one replaces it on every startAnimation call.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * Any message reaching this handler starts a step; returning false lets the Handler's own
     * handleMessage run as well.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), Handler.Callback {
        startAnimation()
        false
    })

    init {
        // With an owner, onResume, onPause and onDestroy drive the loop; without one, the caller
        // must call resumeAnimation, pauseAnimation and cancelAnimation itself.
        owner?.lifecycle?.addObserver(this)
    }

    companion object {
        private const val MSG_HAS_ANIMATION = 255
    }

    fun startIfIdle() {
        if (isAnimating()) {
            return
        }
        sendDelayedMessage()
    }

    /**
     * Counts a queued start message as animating, so startIfIdle and resumeAnimation never queue a
     * second start.
     */
    fun isAnimating(): Boolean = animatorSet?.isRunning == true || handler.hasMessages(MSG_HAS_ANIMATION)

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        resumeAnimation()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        pauseAnimation()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The observer is removed first, so no later lifecycle event can restart the loop.
        owner.lifecycle.removeObserver(this)
        cancelAnimation()
    }

    fun cancelAnimation() {
        if (!isAnimating()) {
            return
        }
        // end() runs the first listener's onAnimationEnd, which swaps the items and queues the
        // next step; removing messages after it clears that new message too.
        animatorSet?.end()
        handler.removeMessages(MSG_HAS_ANIMATION)
    }

    fun pauseAnimation() {
        // A queued start is dropped, so no step begins while paused.
        if (handler.hasMessages(MSG_HAS_ANIMATION)) {
            handler.removeMessages(MSG_HAS_ANIMATION)
        }
        if (!isAnimating()) {
            return
        }
        if (animatorSet?.isPaused != true) {
            animatorSet?.pause()
        }
    }

    fun resumeAnimation() {
        // A paused set continues from where it stopped rather than being rebuilt.
        if (animatorSet?.isPaused == true) {
            animatorSet?.resume()
            return
        }
        if (isAnimating()) {
            return
        }
        if (!handler.hasMessages(MSG_HAS_ANIMATION)) {
            sendDelayedMessage()
        }
    }

    private fun sendDelayedMessage(delay: Long = 0L) {
        val msg = Message.obtain()
        msg.what = MSG_HAS_ANIMATION
        handler.sendMessageDelayed(msg, delay)
    }

    private fun startAnimation() {
        // Guards against a duplicate message starting a second set over a running one.
        if (animatorSet?.isRunning == true) {
            return
        }
        animatorSet = createCombinedAnimator()
        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                scrollView?.swapItems()
                scrollView?.resetItemStyles()
                scrollView?.advanceIndex()
                // wait for the rest of the timer interval before the next scroll
                val delayMillis =
                    (floatOrDefault(scrollView?.timerIntervalSeconds, 0f) * 1000 - floatOrDefault(scrollView?.durationSeconds, 0f) * 1000).toLong()
                // For example, an interval of 3s and a duration of 0.5s give a delay of 3000 − 500
                // = 2500 ms. A duration longer than the interval gives a negative value, which
                // becomes null and is passed to longOrDefault with 0.
                val delay = (if (delayMillis < 0) null else delayMillis).longOrDefault(0)
                sendDelayedMessage(delay)
            }

            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

        })

        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                // The incoming item is dimmed, and the secondary item is raised so it draws above
                // the fading primary.
                scrollView?.nextSecondaryItem?.alpha = 0.5f
                scrollView?.secondaryItem?.bringToFront()
            }

            override fun onAnimationCancel(animation: Animator) {

            }
        })
        animatorSet?.start()
    }

    private fun createCombinedAnimator(): AnimatorSet {
        val secondaryAnimatorSet = createSecondaryAnimator()
        val baseItemAnimatorSet = createAlphaAnimator()
        return AnimatorSet().apply {
            // The duration set here applies to every child animator. For example, 0.5 seconds
            // becomes 500 ms.
            val time = (floatOrDefault(scrollView?.durationSeconds, 0f) * 1000).toLong()
            duration = time
            startDelay = 0L
            interpolator = AccelerateInterpolator()
            playTogether(
                baseItemAnimatorSet, secondaryAnimatorSet
            )
        }
    }

    /**
     * 第一个view透明度变化
     */
    private fun createAlphaAnimator(): AnimatorSet {
        return AnimatorSet().apply {
            play(
                ObjectAnimator.ofFloat(
                    scrollView?.primaryItem,
                    "alpha",
                    floatOrDefault(scrollView?.primaryItem?.alpha, 1f), 0f,
                )
            )
        }
    }


    /**
     * 第二个view变化
     */
    private fun createSecondaryAnimator(): AnimatorSet {
        return AnimatorSet().apply {
            val secondaryItem = scrollView?.secondaryItem
            // Separate play calls with no ordering make all four animators start together. The
            // fallback start values are alpha 0.5, scale 0 and translationY 36.
            play(
                ObjectAnimator.ofFloat(
                    secondaryItem,
                    "alpha",
                    floatOrDefault(secondaryItem?.alpha, 0.5f), 1f
                )
            )
            play(
                ObjectAnimator.ofFloat(
                    secondaryItem, "scaleX",
                    floatOrDefault(secondaryItem?.scaleX, 0f), 1f
                )
            )
            play(
                ObjectAnimator.ofFloat(
                    secondaryItem, "scaleY",
                    floatOrDefault(secondaryItem?.scaleY, 0f), 1f
                )
            )
            play(
                ObjectAnimator.ofFloat(
                    secondaryItem, "translationY",
                    floatOrDefault(scrollView?.secondaryItemTranslationY, 36f), 0f
                )
            )
        }
    }

}
