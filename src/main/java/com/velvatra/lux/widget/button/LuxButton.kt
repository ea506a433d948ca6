/*
 * Gives a button centred text on a rounded background, in one of two ways. setColors puts a single
 * shape there at once. The other setters store colors, a radius and a border, and updateBackground
 * builds one shape per state from them through shape(). setButtonType picks the filled or outlined
 * look from the same stored fields. A text gradient, when set, is applied to the paint on each
 * draw.
 */
package com.velvatra.lux.widget.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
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
        // A 100 dp radius, e.g. 300 px at density 3, far more than half of a usual button's
        // height.
        drawable.cornerRadius = resources.displayMetrics.density * 100
        if (colors.size == 1) {
            drawable.setColor(colors[0])
        } else {
            drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            drawable.colors = colors
        }
        // This replaces the background outright, so a later call to the state setters replaces it
        // in turn, and the reverse.
        background = drawable
    }

    fun setButtonColor(@ColorInt colors: IntArray) = setColors(colors)

    /**
     * The radius used by shape() for each state's background; setColors keeps its own fixed radius
     * and ignores this one.
     */
    private var radius = resources.displayMetrics.density * 100
    private var normalColors: IntArray? = null
    private var pressedColors: IntArray? = null
    private var disabledColors: IntArray? = null
    private var selectedColors: IntArray? = null
    private var orientation = GradientDrawable.Orientation.LEFT_RIGHT
    private var borderWidth = 0
    private var borderColors: ColorStateList? = null

    /** 0: the main button, filled; 1: the sub button, outlined. */
    fun setButtonType(type: Int) {
        // The one color of both looks: the text and border of the outlined one, the fill of the
        // filled one.
        val primary = 0xFF1A8CFF.toInt()
        if (type == 1) {
            setTextColor(primary)
            normalColors = intArrayOf(Color.WHITE)
            // About 1 dp, rounded: at density 2.75, 2.75 + 0.5 = 3.25 becomes 3 px.
            setBorder((resources.displayMetrics.density + 0.5f).toInt(), ColorStateList.valueOf(primary))
        } else {
            setTextColor(Color.WHITE)
            normalColors = intArrayOf(primary)
            setBorder(0, null)
        }
    }

    /** The corners' radius, in dp. */
    fun setCornerRadius(radiusDp: Int) {
        radius = radiusDp * resources.displayMetrics.density
        updateBackground()
    }

    fun setSelectedColors(@ColorInt colors: IntArray) {
        selectedColors = colors
        updateBackground()
    }

    fun setGradientColors(normal: IntArray, pressed: IntArray, disabled: IntArray, orientation: GradientDrawable.Orientation) {
        normalColors = normal
        pressedColors = pressed
        disabledColors = disabled
        this.orientation = orientation
        updateBackground()
    }

    fun setBorder(width: Int, colors: ColorStateList?) {
        borderWidth = width
        borderColors = colors
        updateBackground()
    }

    /** One background a state: disabled, selected, pressed, else the normal colors. */
    private fun updateBackground() {
        // Until normal colors are set, nothing is built; the radius, border and other state colors
        // are only stored and take effect at the first call that has them.
        val normal = normalColors ?: return
        val background = StateListDrawable()
        // A StateListDrawable uses the first entry that matches, so disabled wins over selected,
        // and selected over pressed: a selected button shows its selected colors even while
        // pressed.
        background.addState(intArrayOf(-android.R.attr.state_enabled), shape(disabledColors ?: normal))
        background.addState(intArrayOf(android.R.attr.state_selected), shape(selectedColors ?: normal))
        background.addState(intArrayOf(android.R.attr.state_pressed), shape(pressedColors ?: normal))
        // The empty state set matches every state, so it has to come last or it would hide the
        // entries after it.
        background.addState(intArrayOf(), shape(normal))
        setBackground(background)
    }

    private var textGradientColors: IntArray? = null

    /** Paints the text with a left-to-right gradient of the colors (two or more). */
    fun setTextGradientColors(@ColorInt colors: IntArray) {
        textGradientColors = colors
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The shader is set again on every draw: with no colors or with only one, it becomes null
        // and the plain text color shows. With two or more, the gradient runs across the view's
        // full width, and CLAMP holds the end colors beyond it.
        paint.shader = textGradientColors?.takeIf { it.size > 1 }
            ?.let { LinearGradient(0f, 0f, width.toFloat(), 0f, it, null, Shader.TileMode.CLAMP) }
        super.onDraw(canvas)
    }

    private fun shape(colors: IntArray): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.cornerRadius = radius
        if (colors.size == 1) {
            drawable.setColor(colors[0])
        } else {
            drawable.orientation = orientation
            drawable.colors = colors
        }
        // The stroke is drawn only when both a width above 0 and colors are given; setBorder(0,
        // null) removes it.
        if (borderWidth > 0 && borderColors != null) {
            drawable.setStroke(borderWidth, borderColors)
        }
        return drawable
    }
}
