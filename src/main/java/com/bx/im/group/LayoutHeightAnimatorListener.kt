/*
 * Applies each animated frame's value as the view's layout height, letting a ValueAnimator expand
 * or collapse the view.
 */
package com.bx.im.group

import android.animation.ValueAnimator
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat

class LayoutHeightAnimatorListener(
    private val view: View
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        AppMethodBeat.i(47225)
        val layoutParams = view.layoutParams
        // The animator must produce Int values, for example one created with ValueAnimator.ofInt.
        // A view that has no layout params yet is skipped.
        if (null != layoutParams) {
            // 根据动画进度设置高度
            layoutParams.height = animation.animatedValue as Int
            //刷新视图
            view.requestLayout()
        }
        AppMethodBeat.o(47225)
    }

}
