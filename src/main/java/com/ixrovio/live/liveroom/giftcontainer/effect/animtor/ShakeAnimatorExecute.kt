/*
 * Rocks a view in a looping rotation shake, which starts 200 ms after scheduleShake only while the
 * live room is a live video broadcast. scheduleShake posts a delayed task onto the view, and
 * View.postDelayed runs it on the UI thread. That task builds one ObjectAnimator on first use and
 * starts it. stopAnimator removes any pending task, cancels the animator, resets the rotation and
 * drops the animator, so the next start builds a fresh one. In every method, when PatchDispatcher
 * reports the call as supported, the method returns at once without running its own body.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.animtor

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * <p> 抖动动画 </p>
 */
internal class ShakeAnimatorExecute(
    private val shakeView: View
) {
    /**
     * Cached shake animator. It is null until the first start and becomes null again after
     * stopAnimator.
     */
    private var animator: ObjectAnimator? = null
    /**
     * Most recent delayed task posted by scheduleShake, kept so stopAnimator can remove it before
     * it fires.
     */
    private var pendingShake: Runnable? = null

    init {
        AppMethodBeat.i(54227)
        AppMethodBeat.o(54227)
    }

    companion object

    fun scheduleShake(){
        if (PatchDispatcher.dispatch(arrayOf<Any>(),this,false,4943,0).isSupported) {
            return
        }
        AppMethodBeat.i(54223)
        // Both flags must hold. For any other live type, nothing is posted and no shake happens.
        if(LiveRepository.sharedInstance.liveTypeEnum.isLiving
            && LiveRepository.sharedInstance.liveTypeEnum.isVideo){
            val task = object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(),this,false,4942,0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(54222)
                    startAnimator()
                    AppMethodBeat.o(54222)
                }
            }
            pendingShake = task
            shakeView.postDelayed(task, 200)
        }
        AppMethodBeat.o(54223)
    }

    /** 开始动画 */
    private fun startAnimator() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(),this,false,4943,1).isSupported) {
            return
        }
        AppMethodBeat.i(54224)
        // The animator is built once and then reused across scheduled shakes.
        if (animator == null) {
            animator = createAnimator()
        }
        val current = animator
        if (current != null) {
            // A running animator is left alone, so a repeated trigger does not restart the shake
            // partway through a swing.
            if (!current.isRunning) {
                current.start()
            }
        }
        AppMethodBeat.o(54224)
    }

    /** 停止动画 */
    fun stopAnimator() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(),this,false,4943,2).isSupported) {
            return
        }
        AppMethodBeat.i(54225)
        // Removing the pending task first stops a task that has not fired yet from starting the
        // shake after it was stopped.
        pendingShake?.let { shakeView.removeCallbacks(it) }
        pendingShake = null
        animator?.apply {
            if (this.isRunning) {
                this.cancel()
            }
            // Cancel leaves the view at whatever angle it had reached, for example -6 degrees, so
            // the rotation is put back to 0.
            shakeView.rotation = 0f
            // Clearing the field makes the next startAnimator call create a new animator.
            animator = null
        }
        AppMethodBeat.o(54225)
    }

    /** 创建动画 */
    private fun createAnimator(): ObjectAnimator {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(),this,false,4943,3)
        if (result.isSupported) {
            // A patched result replaces the animator built below.
            return result.result as ObjectAnimator
        }
        AppMethodBeat.i(54226)
        // 0~1000ms
        val kf0 = Keyframe.ofFloat(0f, 0f)
        // 180ms
        val kf1 = Keyframe.ofFloat(0.18f, -6f)
        // 345ms
        val kf2 = Keyframe.ofFloat(0.345f, 5f)
        // 497ms
        val kf3 = Keyframe.ofFloat(0.497f, -4f)
        // 635ms
        val kf4 = Keyframe.ofFloat(0.635f, 3f)
        // 760ms
        val kf5 = Keyframe.ofFloat(0.76f, -2f)
        // 870ms
        val kf6 = Keyframe.ofFloat(0.87f, 1f)
        // 967ms
        val kf7 = Keyframe.ofFloat(0.967f, 0f)
        // 1000ms
        val kf8 = Keyframe.ofFloat(1f, 0f)
        // Keyframe fractions scale by the 1000 ms duration, so 0.18 means 180 ms at -6 degrees.
        // The swings alternate in sign and shrink by one degree each time (-6, 5, -4, 3, -2, 1),
        // then the rotation holds at 0 from 967 ms to 1000 ms.
        val ph = PropertyValuesHolder.ofKeyframe(
            View.ROTATION,
            kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7, kf8
        )
        val animator = ObjectAnimator.ofPropertyValuesHolder(shakeView, ph)
        animator.duration = 1000
        // The animation repeats until stopAnimator cancels it.
        animator.repeatCount = ValueAnimator.INFINITE
        AppMethodBeat.o(54226)
        return animator
    }

}
