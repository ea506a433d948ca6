package com.velvatra.lux.utils

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

/**
 * Builds a plain shape drawable: a fill colour, a border and rounded corners.
 */
class LuxShapeBuilder {
    private val drawable = GradientDrawable()

    /** The shape, as [GradientDrawable] numbers it (0 rectangle, 1 oval, 2 line, 3 ring). */
    fun shapeType(shape: Int): LuxShapeBuilder {
        drawable.shape = shape
        return this
    }

    fun solid(@ColorInt color: Int): LuxShapeBuilder {
        drawable.setColor(color)
        return this
    }

    /**
     * Rounds the corners: each of the eight low bits of [mask] stands for one value of
     * [GradientDrawable.setCornerRadii] (x and y of top left, top right, bottom right, bottom left),
     * so 0xFF rounds all corners by [radius].
     */
    fun corners(mask: Int, radius: Float): LuxShapeBuilder {
        drawable.cornerRadii = FloatArray(8) { if (mask and (1 shl it) != 0) radius else 0f }
        return this
    }

    /** A border [width] pixels wide in [color]. */
    fun stroke(width: Int, @ColorInt color: Int): LuxShapeBuilder {
        drawable.setStroke(width, color)
        return this
    }

    /**
     * Rounds one corner by [radius] (0 top left, 1 top right, 2 bottom right, 3 bottom left) and
     * keeps the others.
     */
    fun corner(index: Int, radius: Float): LuxShapeBuilder {
        val radii = drawable.cornerRadii ?: FloatArray(8) { drawable.cornerRadius }
        radii[index * 2] = radius
        radii[index * 2 + 1] = radius
        drawable.cornerRadii = radii
        return this
    }

    fun solidColor(@ColorInt color: Int): LuxShapeBuilder = solid(color)

    /** A left-to-right gradient through [colors]. */
    fun gradientColor(@ColorInt vararg colors: Int): LuxShapeBuilder {
        drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        drawable.colors = colors
        return this
    }

    /** The direction the gradient runs in. */
    fun orientation(orientation: GradientDrawable.Orientation): LuxShapeBuilder {
        drawable.orientation = orientation
        return this
    }

    /** Rounds all corners by [cornerRadius] pixels. */
    fun corner(cornerRadius: Int): LuxShapeBuilder {
        drawable.cornerRadius = cornerRadius.toFloat()
        return this
    }

    fun border(width: Int, @ColorInt color: Int): LuxShapeBuilder = stroke(width, color)

    fun build(): Drawable = drawable
}
