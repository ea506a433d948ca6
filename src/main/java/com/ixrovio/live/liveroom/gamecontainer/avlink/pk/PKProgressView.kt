package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ixrovio.live.R

/**
 * The PK bar: our side's points fill it in red from the left, the other side's in blue from the
 * right, split by their share. Even points (none yet included) split it in the middle. Each draw
 * tells the indicator listener where the split lies.
 */
class PKProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var leftScore = 0L
    private var rightScore = 0L
    private var indicatorListener: ((Float) -> Unit)? = null
    private val leftPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.live_pk_progress_left) }
    private val rightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.live_pk_progress_right) }

    fun setOnDrawIndicatorListener(listener: (Float) -> Unit) {
        indicatorListener = listener
        invalidate()
    }

    fun addLeft(delta: Int) {
        if (delta <= 0) return
        leftScore += delta
        invalidate()
    }

    fun addRight(delta: Int) {
        if (delta <= 0) return
        rightScore += delta
        invalidate()
    }

    fun reset() {
        leftScore = 0
        rightScore = 0
        invalidate()
    }

    /** Where the red part ends, in this view's pixels. */
    fun splitX(): Float {
        val total = leftScore + rightScore
        return if (total == 0L) width / 2f else width * leftScore.toFloat() / total
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = splitX()
        canvas.drawRect(0f, 0f, x, height.toFloat(), leftPaint)
        canvas.drawRect(x, 0f, width.toFloat(), height.toFloat(), rightPaint)
        indicatorListener?.invoke(x)
    }
}
