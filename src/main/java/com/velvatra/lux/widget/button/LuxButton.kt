package com.velvatra.lux.widget.button

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatButton

/**
 * The lux button: centred text on a rounded background of one color, or a left-to-right gradient
 * of several.
 */
class LuxButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    AppCompatButton(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
        isClickable = true
    }

    /** Sets the background colors: one color fills it, more make a horizontal gradient. */
    fun setColors(@ColorInt colors: IntArray) {
        val drawable = GradientDrawable()
        drawable.cornerRadius = resources.displayMetrics.density * 100
        if (colors.size == 1) {
            drawable.setColor(colors[0])
        } else {
            drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            drawable.colors = colors
        }
        background = drawable
    }

    fun setButtonColor(@ColorInt colors: IntArray) = setColors(colors)
}
