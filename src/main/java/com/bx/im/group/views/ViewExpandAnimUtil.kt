/*
 * Animates a panel open or shut by stepping layout heights with a ValueAnimator: collapsing
 * shrinks the main view first and then fades and shrinks an optional body view, while expanding
 * grows and fades in the body first and then grows the main view. Each run measures the views up
 * front, saves their layout heights, and restores those heights and full alpha in onAnimationEnd
 * before reporting the status and data to animListener. The last started animator is kept so
 * cancelAnimation can stop it.
 */
package com.bx.im.group.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.dpToPx

class ViewExpandAnimUtil {
    private var animator: ValueAnimator? = null
    /**
     * A pixel distance per millisecond: if dpToPx(430) returns 860, speed is 0.86.
     */
    val animSpeed: Float
    private var animListener: AnimListener? = null

    init {
        AppMethodBeat.i(48271)
        animSpeed = dpToPx(430) / 1000f
        AppMethodBeat.o(48271)
    }

    fun setAnimListener(listener: AnimListener?) {
        animListener = listener
    }

    fun startCollapseAnim(collapseView: View, bodyView: View? = null, headView: View? = null, data: Any? = null) {
        AppMethodBeat.i(48265)
        // Measured before anything changes; the raw layout heights saved next are put back when
        // the run ends.
        val collapseHeight = measureViewHeight(collapseView)
        val bodyHeight = measureViewHeight(bodyView)
        val collapseViewHeight = collapseView.layoutParams.height
        val bodyViewHeight = bodyView?.layoutParams?.height
        val totalHeight = collapseHeight + bodyHeight
        // Negative top padding on the body lowers the start, e.g. collapse 300, body 100, padding
        // -20 gives 380.
        val start = if (bodyView?.paddingTop ?: 0 < 0) totalHeight + (bodyView?.paddingTop
                ?: 0) else totalHeight
        // Duration comes from the main view's height alone, though the value runs over the body
        // height as well.
        val animator = ValueAnimator.ofInt(start, 0)
                .setDuration(calculateDuration(collapseHeight, animSpeed))
        animator.addUpdateListener {
            AppMethodBeat.i(48259)
            val headAnimH = it.animatedValue as Int
            // First phase shrinks only the main view, e.g. body 100 and value 250 leaves it 150
            // tall.
            if (headAnimH > bodyHeight) {
                collapseView.layoutParams.height = headAnimH - bodyHeight
                collapseView.requestLayout()
            } else {
                // Second phase: main view hidden, body fades with alpha value/bodyHeight and its
                // height follows the value, never below 0.
                collapseView.visibility = View.GONE
                headView?.visibility = View.VISIBLE
                bodyView?.run {
                    alpha = headAnimH.toFloat() / bodyHeight
                    layoutParams.height = if (headAnimH < 0) 0 else headAnimH
                    requestLayout()
                }
            }
            AppMethodBeat.o(48259)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // On Android cancel() also leads here, so a cancelled run still restores the views and
            // reports COLLAPSE.
            override fun onAnimationEnd(animation: Animator) {
                AppMethodBeat.i(48260)
                headView?.visibility = View.VISIBLE
                if (bodyView != null && bodyViewHeight != null) {
                    bodyView.visibility = View.GONE
                    bodyView.alpha = 1f
                    bodyView.layoutParams.height = bodyViewHeight
                }
                collapseView.visibility = View.GONE
                collapseView.alpha = 1f
                collapseView.layoutParams.height = collapseViewHeight
                collapseView.requestLayout()
                animListener?.onAnimStatusChanged(ViewStatus.COLLAPSE, true, bodyHeight, data)
                AppMethodBeat.o(48260)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        animator.start()
        this.animator = animator
        AppMethodBeat.o(48265)
    }

    fun startExpandAnim(expandView: View, bodyView: View? = null, headView: View? = null, data: Any? = null) {
        AppMethodBeat.i(48263)
        // The head view stays hidden for the whole expand run.
        headView?.visibility = View.GONE
        val expandHeight = measureViewHeight(expandView)
        val bodyHeight = measureViewHeight(bodyView)
        val expandViewHeight = expandView.layoutParams.height
        val bodyViewHeight = bodyView?.layoutParams?.height
        // Hidden only after measuring, so the measured height is its natural one.
        expandView.visibility = View.GONE
        var totalHeight = expandHeight + bodyHeight
        if (bodyView?.paddingTop ?: 0 < 0) {
            totalHeight += (bodyView?.paddingTop ?: 0)
        }
        val animator = ValueAnimator.ofInt(0, totalHeight)
                .setDuration(calculateDuration(expandHeight, animSpeed))
        animator.addUpdateListener {
            AppMethodBeat.i(48261)
            // Every frame forces the body visible at full alpha before its real alpha is set.
            bodyView?.run {
                this.alpha = 1f
                this.visibility = View.VISIBLE
            }
            val bodyAnimH = it.animatedValue as Int
            // First phase grows the body, e.g. body 100 and value 40 gives height 40 and alpha
            // 0.4.
            if (bodyAnimH <= bodyHeight) {
                bodyView?.run {
                    this.alpha = (bodyAnimH.toFloat() / bodyHeight)
                    this.layoutParams.apply {
                        height = if (bodyAnimH >= bodyHeight) bodyHeight else bodyAnimH
                        requestLayout()
                    }
                }
            } else {
                headView?.visibility = View.GONE
                // Second phase returns the body to its saved height if that differs from the
                // measured one.
                if (bodyView != null && bodyViewHeight != null && bodyViewHeight != bodyHeight) {
                    bodyView.layoutParams.apply {
                        height = bodyViewHeight
                        bodyView.requestLayout()
                    }
                }
                expandView.visibility = View.VISIBLE
                expandView.alpha = 1f
                // The main view grows by value minus bodyHeight; the last frame is skipped because
                // onAnimationEnd restores its saved height.
                if (bodyAnimH < totalHeight) {
                    expandView.layoutParams.apply {
                        height = bodyAnimH - bodyHeight
                        expandView.requestLayout()
                    }
                }
            }
            AppMethodBeat.o(48261)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                AppMethodBeat.i(48262)
                headView?.visibility = View.GONE
                if (bodyView != null) {
                    bodyView.visibility = View.VISIBLE
                    bodyView.alpha = 1f
                    val lp = bodyView.layoutParams
                    if (lp != null) {
                        // Not null here, since it was read from the same layout params that exist
                        // on this branch.
                        lp.height = bodyViewHeight!!
                    }
                }
                expandView.visibility = View.VISIBLE
                expandView.alpha = 1f
                expandView.layoutParams.height = expandViewHeight
                expandView.requestLayout()
                animListener?.onAnimStatusChanged(ViewStatus.EXPAND, true, bodyHeight, data)
                AppMethodBeat.o(48262)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        animator.start()
        this.animator = animator
        AppMethodBeat.o(48263)
    }

    /**
     * A no-op if no animation was started or it has finished.
     */
    fun cancelAnimation() {
        AppMethodBeat.i(48270)
        animator?.run {
            if (isRunning || isStarted) {
                cancel()
            }
        }
        AppMethodBeat.o(48270)
    }


    /**
     * Truncates to whole milliseconds, e.g. 430 px at 0.86 gives 500 ms; a zero height gives 0.
     */
    fun calculateDuration(height: Int, speed: Float): Long {
        return (height / speed).toLong()
    }

    /**
     * The second entry of measureView is the height; a null view counts as 0.
     */
    fun measureViewHeight(view: View?): Int {
        AppMethodBeat.i(48268)
        val r = view?.let {
            measureView(it).lastOrNull()
        } ?: 0
        AppMethodBeat.o(48268)
        return r
    }

    /**
     * Calls measure on the view itself, so its measured size changes; returns width and height in
     * that order.
     */
    fun measureView(view: View): IntArray {
        AppMethodBeat.i(48269)
        val lp = view.layoutParams ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A parent spec of 0 is UNSPECIFIED with size 0, so only a fixed lp.width measures
        // exactly.
        val widthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width)
        var heightSpec: Int
        // A positive fixed height is kept exactly; wrap or match content is measured unconstrained
        // to its natural height.
        if (lp.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height,
                    View.MeasureSpec.EXACTLY)
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED)
        }
        view.measure(widthSpec, heightSpec)
        val r = intArrayOf(view.measuredWidth, view.measuredHeight)
        AppMethodBeat.o(48269)
        return r
    }
}
