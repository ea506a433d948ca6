/*
 * Draws a circular progress ring: a full track circle, with an arc on top that starts at the top
 * and sweeps clockwise in proportion to a 0–100 progress value. Styled attributes set up two
 * stroke paints in init. onSizeChanged derives the center, radius and arc bounds from the view
 * size, and onDraw reads those cached values. The progress and color setters change state and
 * request a redraw, but the geometry is only recomputed when the size changes.
 */
package com.bx.bxui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.FloatRange

import com.bx.bxui.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.dpToPxFloat
import com.velvatra.lux.utils.getResColor

/**
 *
 * @Description 圆环
 *
 *
 **/
class BxCircleProgressView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progressPaint: Paint = Paint()
    private var trackPaint: Paint = Paint()
    /**
     * Overwritten in init by the finishedStrokeWidth attribute, which falls back to 1.5dp
     * converted to pixels.
     */
    private var progressStrokeWidth: Float = 4.5f
    /**
     * In init this falls back to the progress width when unfinishedStrokeWidth is not set.
     */
    private var trackStrokeWidth: Float = progressStrokeWidth
    private var radius: Float = 0F
    var cx: Float = 0F
    var cy: Float = 0F
    /**
     * Square bounds for drawArc, kept equal to the track circle so the arc lies exactly over the
     * track.
     */
    private var arcBounds: RectF = RectF()

    /**
     * Percent value; onDraw maps it to a sweep angle of progress / 100 * 360 degrees.
     */
    @FloatRange(from = 0.0, to = 100.0)
    private var progress: Float = 0F

    init {
        AppMethodBeat.i(36990)

        val a = context.obtainStyledAttributes(attrs, R.styleable.BxCircleProgressView, defStyleAttr, 0)
        val finishedStrokeColor = a.getColor(R.styleable.BxCircleProgressView_finishedColor, getResColor(R.color.bxui_accent))
        val unfinishedStrokeColor = a.getColor(R.styleable.BxCircleProgressView_unfinishedColor, getResColor(R.color.bxui_track))
        progressStrokeWidth = a.getDimension(R.styleable.BxCircleProgressView_finishedStrokeWidth, dpToPxFloat(1.5f))
        trackStrokeWidth = a.getDimension(R.styleable.BxCircleProgressView_unfinishedStrokeWidth, this.progressStrokeWidth)
        a.recycle()

        // configurePaint mutates the paint it is given and returns that same instance, so this
        // assignment keeps the same object.
        progressPaint = configurePaint(progressPaint, this.progressStrokeWidth, finishedStrokeColor)
        trackPaint = configurePaint(trackPaint, this.trackStrokeWidth, unfinishedStrokeColor)
        AppMethodBeat.o(36990)
    }

    private fun setMProgress(@FloatRange(from = 0.0, to = 100.0) progressValue: Float) {
        AppMethodBeat.i(36975)
        progress = progressValue
        this.invalidate()
        AppMethodBeat.o(36975)
    }

    /**
     * STROKE draws only the outline, and the ROUND cap gives both ends of the arc rounded tips.
     */
    fun configurePaint(p: Paint, strokeWidth: Float, color: Int): Paint {
        AppMethodBeat.i(36986)
        p.isDither = true
        p.isAntiAlias = true
        p.style = Paint.Style.STROKE
        p.strokeWidth = strokeWidth
        p.color = color
        p.strokeCap = Paint.Cap.ROUND
        AppMethodBeat.o(36986)
        return p
    }

    /**
     * A null argument leaves that paint's current color unchanged, so one color can be updated
     * alone.
     */
    fun setColors(@ColorInt finishedColor: Int?,
                  @ColorInt unfinishedColor: Int?) {
        AppMethodBeat.i(36979)
        if (finishedColor != null) {
            progressPaint.color = finishedColor
        }
        if (unfinishedColor != null) {
            trackPaint.color = unfinishedColor
        }
        this.invalidate()
        AppMethodBeat.o(36979)
    }

    override fun onDraw(canvas: Canvas) {
        AppMethodBeat.i(36988)
        super.onDraw(canvas)

        if (canvas != null) {
            // The track is drawn first so the progress arc paints over it. With progress 25 the
            // sweep is 25 / 100 * 360 = 90 degrees, from -90 (top) to 0 (right).
            canvas.drawCircle(cx, cy, radius, trackPaint)
            //画圆环进度条
            canvas.drawArc(arcBounds, -90F, progress * 1F / 100 * 360, false, progressPaint)
        }
        AppMethodBeat.o(36988)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        AppMethodBeat.i(36987)
        super.onSizeChanged(w, h, oldw, oldh)
        // Half the stroke width is subtracted so the thicker stroke stays inside the view. For
        // w=100, h=80 and widths 6 and 4, the radius is 40 - 3 = 37. The integer division
        // truncates odd sizes: 81 / 2 = 40.
        radius = (Math.min(w, h) / 2).toFloat() - Math.max(progressStrokeWidth, trackStrokeWidth) / 2F
        cx = w / 2f
        cy = h / 2f
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius)
        AppMethodBeat.o(36987)
    }

    fun setProgress(@FloatRange(from = 0.0, to = 100.0) progressValue: Float) {
        AppMethodBeat.i(36977)
        setMProgress(progressValue)
        this.invalidate()
        AppMethodBeat.o(36977)
    }

    /**
     * Sets one width for both paints and both fields. The radius and arcBounds still use the
     * widths from the last onSizeChanged.
     */
    fun setStrokeWidth(strokeWidth: Float) {
        AppMethodBeat.i(36981)
        progressStrokeWidth = strokeWidth
        trackStrokeWidth = strokeWidth
        progressPaint.strokeWidth = strokeWidth
        trackPaint.strokeWidth = strokeWidth
        AppMethodBeat.o(36981)
    }
}
