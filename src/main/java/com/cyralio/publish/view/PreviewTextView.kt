/*
 * An edit text that shows selection by scaling between 1.0 and 1.1 from its top-left corner,
 * either instantly or through a 450 ms animation. It holds at most one animator, and each scale
 * request or detach from the window cancels the running one. A cancelled animation leaves whatever
 * scale it had reached.
 */
package com.cyralio.publish.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import com.bx.soraka.trace.core.AppMethodBeat

class PreviewTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyle) {
    var animator: ValueAnimator? = null
    var originWidth = 0
    var originHeight = 0

    init {
        AppMethodBeat.i(23759)
        // 设置缩放中心为左上角
        pivotX = 0f
        pivotY = 0f
        originWidth = -1
        originHeight = -1
        AppMethodBeat.o(23759)
    }

    // 直接设置缩放，不做动画
    fun setSelectedScale(isSelect: Boolean) {
        AppMethodBeat.i(23754)
        cancelAnimation()
        // 确保在选中时直接设置为 1.1 倍
        if (isSelect) {
            this.scaleX = 1.1f
            this.scaleY = 1.1f
        } else {
            this.scaleX = 1.0f
            this.scaleY = 1.0f
        }
        AppMethodBeat.o(23754)
    }

    /**
     * The animation always starts from the opposite scale, so a view already at 1.1 that is
     * selected again jumps to 1.0 first.
     */
    fun animateScale(select: Boolean) {
        AppMethodBeat.i(23756)
        val startScale = if (select) {
            1.0f  // 选中时从 1.0f 开始
        } else {
            1.1f  // 取消选中时从 1.1f 开始
        }
        val endScale = if (select) {
            1.1f  // 选中时缩放到 1.1f
        } else {
            1.0f  // 取消选中时缩放到 1.0f
        }

        cancelAnimation()
        // 创建并配置缩放动画
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 450  // 动画时长
            addUpdateListener { animator ->
                // 获取动画的当前进度
                val fraction = animator.animatedFraction
                // 计算缩放比例，并更新视图的缩放
                val currentScale = startScale + (endScale - startScale) * fraction
                // 更新当前的缩放比例
                this@PreviewTextView.scaleX = currentScale
                this@PreviewTextView.scaleY = currentScale
            }
            start()
        }
        AppMethodBeat.o(23756)
    }

    /**
     * Cancelling sends no further update, which is why setSelectedScale sets the final scale
     * itself afterwards.
     */
    fun cancelAnimation() {
        AppMethodBeat.i(23749)
        animator?.cancel()
        animator = null
        AppMethodBeat.o(23749)
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(23752)
        super.onDetachedFromWindow()
        cancelAnimation()  // 取消正在执行的动画
        AppMethodBeat.o(23752)
    }
}
