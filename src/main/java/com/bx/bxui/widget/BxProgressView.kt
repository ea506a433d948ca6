/*
 * Overlays either a spinner or a circular progress ring with a percentage label, inside a padded
 * rounded background, and switches between them in place. Init fills the color, stroke and text
 * fields from styled attributes. Each child is created lazily and added on first use with those
 * fields applied, so later setters update an attached child or else only the field. showLoading
 * and setProgress each hide the other mode's views, so whichever ran last is what shows.
 */
package com.bx.bxui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import com.bx.bxui.R
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.dpToPxFloat
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.getResDimen
import com.velvatra.lux.widget.LuxTextView

/**
 * 显示 Loading 或进度：最后调用的 showLoading / setProgress 决定显示哪一个
 */
class BxProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val loadingView by lazy { BxProgressBar(context) }

    private val progressView by lazy { BxCircleProgressView(context) }

    private val progressText by lazy { LuxTextView(context) }

    /**
     * These cached style values persist until a child is attached, and are then copied into it.
     */
    private var finishedColor: Int = 0

    private var unfinishedColor: Int = 0

    private var strokeWidth: Float = 0f

    private var textColor: Int = 0

    private var textSize: Float = 0f

    init {
        /** 为背景 View 设置 padding*/
        val padding = 5F
        setPadding(padding.dpToPx(), padding.dpToPx(), padding.dpToPx(), padding.dpToPx())

        val bgShapeBuilder = LuxShapeBuilder()
        bgShapeBuilder.solid(getResColor(R.color.n))
        bgShapeBuilder.corners(255, dpToPxFloat(8F))
        background = bgShapeBuilder.build()

        // Values come from the layout attrs first, then the theme through defStyleAttr, then the
        // default style resource. Each read below falls back to a resource default when the
        // attribute is missing.
        val attributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.L,
            defStyleAttr,
            R.style.b
        )

        finishedColor = attributes.getColor(R.styleable.O, getResColor(R.color.k))
        unfinishedColor = attributes.getColor(R.styleable.Q, getResColor(R.color.l))
        strokeWidth = attributes.getDimension(R.styleable.P, dpToPxFloat(1.5f))
        textColor = attributes.getColor(R.styleable.N, getResColor(R.color.k))
        textSize = attributes.getDimension(R.styleable.M, getResDimen(R.dimen.h))
        // Every value is copied into a field before the TypedArray is recycled.
        attributes.recycle()
    }

    fun showLoading() {
        // indexOfChild returns -1 when the view is not attached, so the spinner is configured and
        // added only once.
        if (indexOfChild(loadingView) == -1) {
            loadingView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            loadingView.setProgressType(1)
            addView(loadingView)
        }

        loadingView.visibility = View.VISIBLE

        // showLoading adds only one view, so more than one child means setProgress has already
        // added the ring and label. Otherwise there is nothing to hide.
        if (childCount > 1 && progressView.visibility == View.VISIBLE) {
            progressView.visibility = View.GONE
            progressText.visibility = View.GONE
        }
    }

    fun setProgress(@FloatRange(from = 0.0, to = 100.0) progress: Float) {
        if (indexOfChild(progressView) == -1) {
            progressView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            }
            progressView.setColors(finishedColor, unfinishedColor)
            progressView.setStrokeWidth(strokeWidth)
            addView(progressView)
        }

        if (indexOfChild(progressText) == -1) {
            progressText.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            }
            progressText.gravity = Gravity.CENTER
            progressText.setTextColor(textColor)
            progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            addView(progressText)
        }

        progressView.setProgress(progress)
        progressView.visibility = View.VISIBLE

        // toInt truncates toward zero, so a progress of 42.7 shows as "42%".
        progressText.text = "${progress.toInt()}%"
        progressText.visibility = View.VISIBLE

        // Three children means the spinner was added earlier. Before that, only the ring and label
        // exist and nothing needs hiding.
        if (childCount > 2 && loadingView.visibility == View.VISIBLE) {
            loadingView.visibility = View.GONE
        }
    }

    /**
     * A null argument leaves its stored color unchanged. Omitting the second argument passes the
     * resource default, which overwrites any earlier unfinished color. An attached ring receives
     * the arguments as given, nulls included.
     */
    @JvmOverloads
    fun setColors(@ColorInt finishedColor: Int?, @ColorInt unfinishedColor: Int? = getResColor(R.color.l)) {
        if (finishedColor != null) {
            this.finishedColor = finishedColor
        }

        if (unfinishedColor != null) {
            this.unfinishedColor = unfinishedColor
        }

        // Before the ring is attached, only the fields change, and setProgress applies them when
        // it creates the ring.
        if (indexOfChild(progressView) != -1) {
            progressView.setColors(finishedColor, unfinishedColor)
        }
    }

    fun setStrokeWidth(width: Float) {
        strokeWidth = width
        if (indexOfChild(progressView) != -1) {
            progressView.setStrokeWidth(width)
        }
    }

    fun setTextColor(@ColorInt textColor: Int) {
        this.textColor = textColor
        if (indexOfChild(progressText) != -1) {
            progressText.setTextColor(this.textColor)
        }
    }

    /**
     * The size is taken in pixels, matching the dimension read in init.
     */
    fun setTextSize(size: Float) {
        textSize = size
        if (indexOfChild(progressText) != -1) {
            progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
    }

    /**
     * Through setColors' default, this also resets the unfinished color to its resource default.
     */
    fun setColor(@ColorInt color: Int?) = setColors(color)
}
