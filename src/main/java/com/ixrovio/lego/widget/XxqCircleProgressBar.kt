/*
 * Draws a progress ring: a faint full circle as the track, then a white arc that starts at twelve
 * o'clock and sweeps 360 × progress degrees; each set of progress redraws it.
 */
package com.ixrovio.lego.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring that fills clockwise from the top as progress goes from 0 to 1. */
class XxqCircleProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // The stroke is 3 dp, so at density 2 it is 6 px wide.
        strokeWidth = 3 * resources.displayMetrics.density
    }
    private val bounds = RectF()

    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is centred on the arc's path, so half its width is inset to keep the ring
        // inside the view; for a 6 px stroke the oval runs from 3 px to width − 3 px.
        val inset = paint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        paint.color = Color.parseColor("#33FFFFFF")
        canvas.drawArc(bounds, 0f, 360f, false, paint)
        paint.color = Color.WHITE
        // Angle −90 is straight up; progress 0.25 sweeps 90°, from the top to three o'clock.
        canvas.drawArc(bounds, -90f, 360f * progress, false, paint)
    }
}
