/*
 * Shows text with a moving highlight band. A horizontal gradient that shifts from the text color
 * to the flash color and back is drawn with SRC_IN inside an offscreen layer, so only pixels
 * already covered by glyphs take the band's colors. An infinitely repeating ValueAnimator moves
 * the offset dx from 0 to width plus band width. Each frame it translates the gradient matrix,
 * while onDraw moves the drawn rectangle by the same amount. onSizeChanged rebuilds the gradient
 * and rectangle and then restarts the animation. Window focus and attach/detach start and stop it.
 */
package com.bx.bxui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet

import com.bx.bxui.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.dpToPxFloat
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.widget.LuxTextView

/**
 *
 * @Description 闪光动画TextView
 *
 *
 **/
class BxFlashTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LuxTextView(context, attrs, defStyleAttr) {
    private var viewWidth: Int = 0
    var dx: Float = 0F
    var valueAnimator: ValueAnimator? = null
    var mMatrix: Matrix = Matrix()
    private var clipRect: RectF = RectF()
    private var viewRect: RectF = RectF()
    /**
     * Width of the highlight band in pixels; defaults to 64dp.
     */
    private val gradientWidth: Float
    /**
     * Band travel speed in pixels per second; defaults to 51dp.
     */
    private val speed: Float
    private val colors: IntArray
    private var gradient: LinearGradient
    private var xfermode: PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

    var color: Int = Color.WHITE
    /**
     * Stops for colors: 0–0.25 fades in from the text color, 0.25–0.75 is solid flash color, and
     * 0.75–1 fades back out.
     */
    private val mPositions: FloatArray by lazy {
        AppMethodBeat.i(36999)
        val floatArray = floatArrayOf(0f, 0.25f, 0.75f, 1f)
        AppMethodBeat.o(36999)
        floatArray
    }

    init {
        AppMethodBeat.i(37019)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BxFlashTextView, defStyleAttr, 0)
        color = typedArray.getColor(R.styleable.BxFlashTextView_flashColor, getResColor(R.color.bxui_accent))
        gradientWidth = typedArray.getDimension(R.styleable.BxFlashTextView_flashWidth, dpToPxFloat(64F))
        speed = typedArray.getDimension(R.styleable.BxFlashTextView_flashSpeed, dpToPxFloat(51F))
        typedArray.recycle()
        // Captures the text color at construction, so the band's edges blend into that color.
        colors = intArrayOf(currentTextColor, color, color, currentTextColor)
        // The gradient spans x from -gradientWidth to 0, so at dx = 0 the band sits just left of
        // the view.
        gradient = LinearGradient(-gradientWidth, 0f, 0f, 0f, colors, mPositions, Shader.TileMode.CLAMP)
        AppMethodBeat.o(37019)
    }

    fun stopFlash() {
        AppMethodBeat.i(37017)
        valueAnimator?.let {
            it.removeAllUpdateListeners()
            it.end()
        }
        AppMethodBeat.o(37017)
    }

    fun startFlash() {
        AppMethodBeat.i(37016)
        // Returns early while an animation runs, so repeated calls from focus, attach and resize
        // do not stack animators.
        if (valueAnimator != null && valueAnimator!!.isRunning) {
            AppMethodBeat.o(37016)
            return
        }
        // Runs from 0 to viewWidth + gradientWidth, so the band starts fully off the left edge and
        // ends fully past the right edge.
        valueAnimator = ValueAnimator.ofFloat(0f, viewWidth + gradientWidth)
        valueAnimator?.let {
            // Duration is distance / speed in milliseconds. For example, 300px width plus a 192px
            // band at 153px/s gives 492 / 153 * 1000 ≈ 3215 ms.
            it.duration = ((viewWidth + gradientWidth) / speed * 1000).toLong()
            it.repeatCount = ValueAnimator.INFINITE
            it.addUpdateListener { animation ->
                AppMethodBeat.i(37004)
                dx = animation.animatedValue as Float
                mMatrix.reset()
                // The matrix shifts the gradient by the same dx that onDraw applies to clipRect,
                // so the colors stay aligned with the rectangle.
                mMatrix.setTranslate(dx, 0f)
                invalidate()
                AppMethodBeat.o(37004)
            }
            it.start()
        }
        AppMethodBeat.o(37016)
    }

    override fun onDraw(canvas: Canvas) {
        AppMethodBeat.i(37012)
        var sc: Int? = null
        if (canvas != null) {
            // The offscreen layer holds only this view's text, so SRC_IN keeps the band where
            // glyphs were drawn and nowhere else.
            sc = canvas.saveLayer(0F, 0F, width.toFloat(), height.toFloat(), paint, Canvas.ALL_SAVE_FLAG)
        }
        super.onDraw(canvas)
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.xfermode = xfermode
        gradient.setLocalMatrix(mMatrix)
        paint.shader = gradient
        // The band rectangle spans dx - gradientWidth to dx horizontally. Its top and bottom come
        // from onSizeChanged.
        clipRect.set(-gradientWidth + dx, clipRect.top, dx, clipRect.bottom)

        if (canvas != null) {
            canvas.drawRect(clipRect, paint)
        }
        // The TextView's own paint is borrowed, so the shader and xfermode are cleared before
        // later text drawing uses it.
        paint.xfermode = null
        paint.shader = null
        if (sc != null) {
            // Restoring composites the layer, now holding text plus band, back onto the canvas.
            canvas?.restoreToCount(sc)
        }
        AppMethodBeat.o(37012)
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        AppMethodBeat.i(37018)
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        // Rebuilt with the same colors and positions, so it starts again without a translation
        // until the animator updates mMatrix.
        gradient = LinearGradient(-gradientWidth, 0f, 0f, 0f, colors, mPositions, Shader.TileMode.CLAMP)
        // Sets the vertical extent to the new height; the horizontal position is reset to the
        // start.
        clipRect.set(-gradientWidth, 0f, 0f, h.toFloat())
        viewRect.set(0f, 0f, w.toFloat(), h.toFloat())
        stopFlash()  //每次尺寸一变。先暂停。然后再开始
        startFlash()
        AppMethodBeat.o(37018)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        AppMethodBeat.i(37014)
        super.onWindowFocusChanged(hasWindowFocus)
        // The flash runs only while the window has focus.
        if (hasWindowFocus) {
            startFlash()
        } else {
            stopFlash()
        }
        AppMethodBeat.o(37014)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (hasWindowFocus()) {
            startFlash()
        }
    }

    override fun onDetachedFromWindow() {
        // Stops the animator before detaching, so no more update callbacks call invalidate.
        stopFlash()
        super.onDetachedFromWindow()
    }

}
