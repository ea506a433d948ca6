/*
 * Draws a circular countdown made of a gradient-filled disc, a full ring, a progress arc that
 * shrinks clockwise from the top, and the remaining seconds in the centre. Attributes are read
 * once in init and copied into four paints, and onSizeChanged builds the first fill gradient from
 * the measured size. beginCountDown plays an angle animator and a number animator together over
 * countDownTime seconds. In the last five seconds it swaps the fill to the end colour pair and
 * calls onEnd when the set finishes. Detaching from the window removes the listeners and cancels
 * the animation.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import com.ixrovio.live.R
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.parseColorList

/**
 * desc   : 倒计时
 */
class BarrierCountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * These transparent and dp defaults are overwritten by loadAttributes during init, except the
     * two colour pairs, which stay transparent unless the attribute gives at least two colours.
     */
    private var defaultColor: Int = Color.TRANSPARENT
    private var ringColor: Int = defaultColor       // 环的颜色
    private var arcColor: Int = ringColor             // 弧的颜色
    private var textSize = LuxScreenUtil.dp2px(10F)           // 文字大小
    private var arcWidth: Int = LuxScreenUtil.dp2px(2F)       // 圆弧宽度

    private var textColor = Color.WHITE             // 字体颜色
    /**
     * Seconds; the value is both the first number shown and, times 1000, the animation duration.
     */
    private var countDownTime: Int = 60                   // 倒计时时长 多长时间转完一圈
    private var endCircleColors = intArrayOf(defaultColor, defaultColor)        // 倒计时结束的时候 circle颜色 形成强对比
    private var firstCircleColors = intArrayOf(defaultColor, defaultColor)                   // 开始倒计时的时候 circle颜色

    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rectF = RectF()
    /**
     * Degrees of arc still drawn: 360 at the start, falling to 0.
     */
    private var sweepAngle = 0f
    private var centerText = ""
    private var animatorSet: AnimatorSet? = null

    /**
     * loadAttributes must run before initPaints, because the paints copy the fields only once and
     * never read them again.
     */
    init {
        loadAttributes(context, attrs)
        initPaints()
    }

    private fun initPaints() {
        textPaint.color = textColor
        textPaint.textSize = textSize.toFloat()
        textPaint.typeface = Typeface.DEFAULT_BOLD

        ringPaint.color = ringColor
        ringPaint.strokeWidth = arcWidth.toFloat()
        ringPaint.strokeCap = Paint.Cap.ROUND
        ringPaint.style = Paint.Style.STROKE

        arcPaint.strokeWidth = arcWidth.toFloat()
        arcPaint.strokeCap = Paint.Cap.ROUND
        arcPaint.style = Paint.Style.STROKE
        arcPaint.color = arcColor

        fillPaint.style = Paint.Style.FILL
    }

    /**
     * This is read only when beginCountDown builds its animators, so a change during a running
     * countdown has no effect until the next start.
     */
    fun setCountDownTime(time: Int) {
        countDownTime = time
    }

    fun beginCountDown(onEnd: () -> Unit) {
        val valueAnimatorAngle = ValueAnimator.ofFloat(0F, 1F)
        valueAnimatorAngle?.addUpdateListener {
            val radio = it.animatedValue as Float
            // Example: radio 0.25 gives 360 - 90 = 270 degrees left.
            sweepAngle = (360 - (360 * radio))
            invalidate()
        }

        val valueAnimatorTick = ValueAnimator.ofInt(countDownTime, 0)
        valueAnimatorTick?.addUpdateListener {
            val tick = it.animatedValue as Int
            // This listener does not invalidate, so the new text and shader appear on the next
            // frame requested by the angle animator; once tick is 5 or less, the shader is rebuilt
            // on every update.
            if (tick <= 5) {
                // 倒计时 5 秒的时候 渐变色开始形成强对比
                setGradientColors(endCircleColors[0], endCircleColors[1])
            }
            centerText = tick.toString()
        }

        animatorSet = AnimatorSet()
        animatorSet?.playTogether(valueAnimatorAngle, valueAnimatorTick)
        // Example: 60 seconds gives 60000 ms, and both animators share this duration, so the
        // number and the arc reach 0 together.
        animatorSet?.duration = (countDownTime * 1000).toLong()
        animatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // onAnimationEnd also runs when the set is cancelled, so cancelAnimation on an
                // attached view still calls onEnd; a detached view skips it.
                if (!isAttachedToWindow) return
                onEnd.invoke()
            }
        })
        animatorSet?.start()
    }

    fun cancelAnimation() {
        animatorSet?.cancel()
        animatorSet = null
    }

    private fun loadAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BarrierCountDownView)
        // The -1 fallback replaces the transparent field defaults whenever the attribute is
        // missing.
        arcColor = typedArray.getColor(R.styleable.BarrierCountDownView_barrier_cd_arcColor, -1)
        ringColor = typedArray.getColor(R.styleable.BarrierCountDownView_barrier_cd_ringColor, -1)
        // This fallback is 12dp, not the 10dp used for the field's initial value.
        textSize = typedArray.getDimensionPixelSize(R.styleable.BarrierCountDownView_barrier_cd_textSize, LuxScreenUtil.dp2px(context, 12f))
        arcWidth = typedArray.getDimensionPixelOffset(R.styleable.BarrierCountDownView_barrier_cd_arcWidth, LuxScreenUtil.dp2px(context, 2f))
        countDownTime = typedArray.getInteger(R.styleable.BarrierCountDownView_barrier_cd_time, 60)
        val firstColorStr = typedArray.getString(R.styleable.BarrierCountDownView_barrier_cd_first_circle_color)
        val firstColors = parseColorList(firstColorStr)
        // A null result or fewer than two parsed colours keeps the transparent pair, so indexes 0
        // and 1 always exist.
        if (firstColors != null && firstColors.size >= 2) {
            firstCircleColors = firstColors
        }
        val endColorStr = typedArray.getString(R.styleable.BarrierCountDownView_barrier_cd_end_circle_color)
        val endColors = parseColorList(endColorStr)
        if (endColors != null && endColors.size >= 2) {
            endCircleColors = endColors
        }
        typedArray.recycle()
    }

    private fun setGradientColors(startColor: Int, endColor: Int) {
        // The gradient runs from the bottom-right corner to the top-left and uses the current
        // size, so it is only meaningful after layout.
        val linearGradient = LinearGradient(width.toFloat(), height.toFloat(), 0f, 0f, startColor, endColor, Shader.TileMode.CLAMP)
        fillPaint.shader = linearGradient
    }

    private fun drawCenterText(canvas: Canvas) {
        val textWidth = textPaint.measureText(centerText, 0, centerText.length)
        val textX: Float = ((width / 2) - textWidth / 2)
        val fontMetrics = textPaint.fontMetricsInt

        // This offsets the baseline so the glyph box is vertically centred; for example, top -30
        // and bottom 8 give 38 / 2 - 8 = 11 px below the centre.
        val baseline: Float = ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom).toFloat()
        val textY: Float = height / 2 + baseline
        canvas.drawText(centerText, textX, textY, textPaint)
    }

    private fun drawProgressArc(canvas: Canvas) {
        canvas.drawArc(rectF, -90F, sweepAngle, false, arcPaint)
    }

    private fun drawRing(canvas: Canvas) {
        canvas.drawArc(rectF, -90F, 360F, false, ringPaint)
    }

    private fun drawFill(canvas: Canvas) {
        // The radius is half the width, and the disc fills the view edge to edge under the inset
        // ring.
        canvas.drawCircle(width / 2F, height / 2F, width / 2F, fillPaint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Draw order is fill, then ring, then the progress arc over the ring, then text on top.
        drawFill(canvas)
        drawRing(canvas)
        drawProgressArc(canvas)
        drawCenterText(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateRectF()
        // This restores the starting colours on every size change, even partway through a
        // countdown.
        setGradientColors(firstCircleColors[0], firstCircleColors[1])
    }

    private fun updateRectF() {
        // Example: an arcWidth of 6 px gives an inset of 3, so a stroke centred on the rect edge
        // stays inside the view.
        val margin = arcWidth / 2F
        // init draw bounds
        rectF.set(margin, margin, width - margin, height - margin)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Listeners are removed before cancelling, so the end callback triggered by the cancel
        // does not reach onEnd.
        animatorSet?.removeAllListeners()
        cancelAnimation()
    }
}
