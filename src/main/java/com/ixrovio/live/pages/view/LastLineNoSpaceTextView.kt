/*
 * Trims the empty space below the last text line from the measured height, and redraws the whole
 * view for animated image drawables shown in the text. onMeasure lets the superclass measure
 * first, then subtracts the gap getLastLineSpace finds between the last line's descent and the
 * bottom of that line's bounds.
 */
package com.ixrovio.live.pages.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.view.animation.AnimateTextView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.webp.WebPDrawable
import com.velvatra.avenger.base.PatchDispatcher

class LastLineNoSpaceTextView(context: Context, attributeSet: AttributeSet?) : AnimateTextView(context, attributeSet) {
    /**
     * Reused by getLastLineSpace to receive the last line's bounds without allocating on each
     * measure.
     */
    private val lineBounds: Rect

    init {
        AppMethodBeat.i(59353)
        lineBounds = Rect()
        AppMethodBeat.o(59353)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(widthMeasureSpec, heightMeasureSpec), this, false, 6261, 0).isSupported) {
            return
        }
        AppMethodBeat.i(59348)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val lastLineSpace = getLastLineSpace()
        setMeasuredDimension(measuredWidth, measuredHeight - lastLineSpace)
        AppMethodBeat.o(59348)
    }

    private fun getLastLineSpace(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6261, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(59349)
        // No text lines, or a measured height that differs from the layout's height, both give a
        // trim of 0.
        val lastLine = lineCount - 1
        val height = 0
        if (lastLine < 0) {
            AppMethodBeat.o(59349)
            return height
        }

        val layout = layout
        // getLineBounds returns the line's baseline and fills lineBounds; baseline plus descent is
        // where the glyphs end, so with baseline 40, descent 8 and a bounds bottom of 56 the trim
        // is 8 px.
        val lineTopPx = getLineBounds(lastLine, lineBounds)
        if (measuredHeight != layout.height) {
            AppMethodBeat.o(59349)
            return height
        }

        // space between the last line's descent and the bottom of its bounds
        val baseLine = lineTopPx + layout.paint.fontMetricsInt.descent
        val lineHeight = lineBounds.bottom - baseLine
        AppMethodBeat.o(59349)
        return lineHeight
    }

    override fun invalidateDrawable(drawable: Drawable) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(drawable), this, false, 6261, 2).isSupported) {
            return
        }

        AppMethodBeat.i(59350)
        // These animated drawable types call postInvalidate, which redraws the whole view and may
        // be called from any thread; other drawables take the superclass path.
        if ((drawable is APNGDrawable || drawable is GifDrawable || drawable is com.velvatra.animation.gif.GifDrawable || drawable is WebPDrawable)) {
            postInvalidate()
        } else {
            super.invalidateDrawable(drawable)
        }
        AppMethodBeat.o(59350)
    }

    /**
     * Scheduling and unscheduling only pass through to the superclass.
     */
    override fun scheduleDrawable(who: Drawable, what: Runnable, time: Long) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(who, what, time), this, false, 6261, 3).isSupported) {
            return
        }
        AppMethodBeat.i(59351)
        super.scheduleDrawable(who, what, time)
        AppMethodBeat.o(59351)
    }

    override fun unscheduleDrawable(who: Drawable?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(who), this, false, 6261, 4).isSupported) {
            return
        }
        AppMethodBeat.i(59352)
        super.unscheduleDrawable(who)
        AppMethodBeat.o(59352)
    }

    /**
     * Creates the view without attributes by passing null.
     */
    constructor(context: Context) : this(context, null) {
        AppMethodBeat.i(59354)
        AppMethodBeat.o(59354)
    }
}
