/*
 * Colors its text with textColor as a ForegroundColorSpan. It also carries the bgColor-filled
 * drawables that RoundedBgTextView hands to the renderers: roundDrawable for one-line spans, and
 * the left-rounded, square and right-rounded trio for spans over several lines.
 */
package com.bx.im.view.roundbgspan

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt
import com.bx.soraka.trace.core.AppMethodBeat

class RoundedBgTextSpan(
    @ColorInt val bgColor: Int,
    @ColorInt val textColor: Int,
    val radius: Int,
    // 左右两边空出的padding
    val horizontalPadding: Int = 0,
    val verticalPadding: Int = 0
) : ForegroundColorSpan(textColor) {

    var radiusLeftDrawable = GradientDrawable()
    var roundDrawable: Drawable = GradientDrawable().apply {
        this.shape = GradientDrawable.RECTANGLE
        this.setColor(bgColor)
        this.cornerRadius = radius.toFloat()
    }
    var normalDrawable = GradientDrawable()
    var radiusRightDrawable = GradientDrawable()

    /**
     * Left at 0 here. RoundedBgTextView replaces it only when it is -1 and passes it on as the
     * renderer's radius.
     */
    var height = 0

    init {
        AppMethodBeat.i(50464)
        radiusLeftDrawable.apply {
            this.shape = GradientDrawable.RECTANGLE
            this.setColor(bgColor)
            val r = radius.toFloat()
            // 仅左侧两个角为圆角
            this.cornerRadii = floatArrayOf(r, r, 0f, 0f, 0f, 0f, r, r)
        }
        normalDrawable.apply {
            this.shape = GradientDrawable.RECTANGLE
            this.setColor(bgColor)
        }
        radiusRightDrawable.apply {
            this.shape = GradientDrawable.RECTANGLE
            this.setColor(bgColor)
            val r = radius.toFloat()
            // cornerRadii pairs run top-left, top-right, bottom-right, bottom-left, so only the
            // right two corners are rounded.
            this.cornerRadii = floatArrayOf(0f, 0f, r, r, r, r, 0f, 0f)
        }
        AppMethodBeat.o(50464)
    }

}
