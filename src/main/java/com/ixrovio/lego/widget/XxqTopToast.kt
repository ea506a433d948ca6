/*
 * Shows a short centered text bar that slides up out of view and then disappears. A single
 * ObjectAnimator on translationY drives the motion. In the animator's listener, the shown flag
 * decides whether the view becomes visible when an animation starts or gone when it ends.
 * hideToast slides the bar up by its own height; hideRunnable wraps that call for posting on the
 * view's handler, and detaching removes any pending post.
 */
package com.ixrovio.lego.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class XxqTopToast : AppCompatTextView {
    /**
     * True while the toast should stay on screen. The animator listener reads it, and hideToast
     * clears it.
     */
    private var shown = false
    private val hideRunnable = object : Runnable {
        override fun run() {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7154, 0).isSupported) return
            AppMethodBeat.i(44676)
            hideToast()
            AppMethodBeat.o(44676)
        }
    }
    private var slideAnimator: ObjectAnimator? = null

    /**
     * This constructor leaves slideAnimator null, so hideToast then only clears shown and the view
     * stays as it is.
     */
    constructor(context: Context) : super(context) {
        AppMethodBeat.i(44690)
        AppMethodBeat.o(44690)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        AppMethodBeat.i(44694)
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor("#ffffff"))
        textSize = 12f
        // hideToast replaces the start values 0 to 1 with its own range before it starts the
        // animator.
        slideAnimator = ObjectAnimator.ofFloat(this, "translationY", 0f, 1f)
        slideAnimator?.duration = 400
        slideAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 7153, 0).isSupported) return
                AppMethodBeat.i(44670)
                if (shown) {
                    visibility = VISIBLE
                }
                AppMethodBeat.o(44670)
            }

            override fun onAnimationEnd(animation: Animator) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 7153, 1).isSupported) return
                AppMethodBeat.i(44672)
                if (!shown) {
                    visibility = GONE
                }
                AppMethodBeat.o(44672)
            }
        })
        AppMethodBeat.o(44694)
    }

    private fun hideToast() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7155, 1).isSupported) return
        AppMethodBeat.i(44686)
        shown = false
        // A hide requested while an animation is running is skipped. Because shown is already
        // false, the end of the running animation still sets the view to GONE.
        if (slideAnimator != null && !slideAnimator!!.isRunning) {
            slideAnimator?.duration = 200
            // For example, with a measured height of 60 px the view moves from translationY 0 to
            // -60 over 200 ms. The 200 ms duration also stays in place for later runs.
            slideAnimator?.setFloatValues(0f, (-measuredHeight).toFloat())
            slideAnimator?.start()
        }
        AppMethodBeat.o(44686)
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7155, 2).isSupported) return
        AppMethodBeat.i(44688)
        // Dropping the animator makes any later hideToast call skip the animation.
        if (slideAnimator != null) {
            slideAnimator = null
        }
        // handler is null while the view is not attached. Removing the callback stops a pending
        // hide from running after detach.
        if (handler != null) {
            handler.removeCallbacks(hideRunnable)
        }
        super.onDetachedFromWindow()
        AppMethodBeat.o(44688)
    }
}
