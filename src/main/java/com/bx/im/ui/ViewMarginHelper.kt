/*
 * Animates a target view's bottom margin according to where another view sits on screen. bindViews
 * stores both views and the margins and hooks a global layout listener. The first layout records
 * the observed view's screen Y as a baseline; each later layout with a changed Y animates the
 * margin to minMargin if the view is above the baseline, otherwise to maxMargin. reset cancels the
 * animation, removes the listener and clears the baseline, so it has to run before other views are
 * bound.
 */
package com.bx.im.ui

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewTreeObserver
import com.velvatra.lux.utils.getBottomMargin
import com.velvatra.lux.utils.setBottomMargin

class ViewMarginHelper {
    private var observeView: View? = null
    private var targetView: View? = null
    private var maxMargin: Int = 0
    private var minMargin: Int = 0
    private var lastY: Int = 0
    private var initialY: Int = 0
    private var marginAnimator: ValueAnimator? = null

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val location = IntArray(2)
        observeView?.getLocationOnScreen(location)
        val currentY = location[1]

        // Zero means no baseline yet, so the first layout only records it. Example: baseline 1800,
        // then Y 1100 gives minMargin, and back at 1800 gives maxMargin.
        if (initialY == 0) {
            initialY = currentY
            lastY = currentY
            return@OnGlobalLayoutListener
        }

        if (currentY == lastY) {
            return@OnGlobalLayoutListener
        }

        val newMarginBottom = if (currentY < initialY) {
            minMargin
        } else {
            maxMargin
        }

        startMarginAnimation(newMarginBottom)
        lastY = currentY
    }

    fun bindViews(observeView: View, targetView: View, maxMargin: Int, minMargin: Int) {
        this.observeView = observeView
        this.targetView = targetView
        this.maxMargin = maxMargin
        this.minMargin = minMargin
        observeView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    fun reset() {
        if (marginAnimator != null) {
            marginAnimator?.cancel()
        }
        observeView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        observeView = null
        targetView = null
        maxMargin = 0
        minMargin = 0
        initialY = 0
    }

    private fun startMarginAnimation(newMarginBottom: Int) {
        val target = targetView ?: return // 如果 targetView 为空，直接返回

        // 取消现有动画
        marginAnimator?.run {
            // Cancelling first keeps two animators from writing the margin at the same time.
            if (isStarted || isRunning) {
                cancel()
            }
        }

        // 创建新动画
        ValueAnimator.ofInt(getBottomMargin(target), newMarginBottom).apply {
            duration = 200                               // 动画时长
            addUpdateListener { animation ->
                val animatedValue = animation.animatedValue as Int
                setBottomMargin(target, animatedValue)
                target.requestLayout() // 请求重新布局
            }
            marginAnimator = this
            start()
        }
    }
}
