/*
 * Holds a parent view and a content view for a sliding toast, and builds fade animators for it.
 * Config groups style and layout settings whose defaults come from dp conversion and app
 * resources. The constructor is private, so instances come only from inside the class.
 * buildAlphaAnimator pairs a ValueAnimator with an AlphaUpdateListener, so the target view's alpha
 * follows the animated value.
 */
package com.velvatra.lux.widget.snackbar

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.view.View

import com.velvatra.lux.R
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.getResDrawable
import com.velvatra.lux.utils.getResColor

/**
 * Description: Sliding toast
 */
class LuxSlidingToast private constructor(parent: View, content: View, duration: Int, text: CharSequence) {

    private var parentView: View
    private var contentView: View

    /**
     * Defaults are evaluated each time a Config is built, so resources and dp sizes are read then.
     */
    data class Config @JvmOverloads constructor(
        var topSpace: Int = dpToPx(20),
        var leftMargin: Int = dpToPx(20),
        var rightMargin: Int = dpToPx(20),
        var background: Drawable? = getResDrawable(R.drawable.lux_sliding_toast_bg),
        var textSize: Pair<Int, Float> = Pair(1, 14f),
        var textColor: Int = getResColor(R.color.lux_sliding_toast_text),
        var paddingLeft: Int = dpToPx(16),
        var paddingTop: Int = dpToPx(10),
        var paddingRight: Int = dpToPx(16),
        var paddingBottom: Int = dpToPx(10),
        var maxLines: Int = 3
    ) {

    }

    init {
        parentView = parent
        contentView = content
    }

    /**
     * Custom alpha animator
     */
    fun buildAlphaAnimator(start: Float, end: Float, view: View): ValueAnimator {
        val alphaAnimator = ValueAnimator()
        // For example, 0f to 1f fades in and 1f to 0f fades out; no duration is set here, so an
        // AnimatorSet that sets one overrides the default.
        alphaAnimator.setFloatValues(start, end)
        alphaAnimator.addUpdateListener(AlphaUpdateListener(start, end, view))

        return alphaAnimator
    }

    companion object

}
