/*
 * Draws a horizontal gradient band and a centered gradient string over a normal text view, taking
 * colors, text and band opacity from XML attributes. onSizeChanged sizes the band and onDraw
 * paints the band, then the string, over what the base class drew.
 */
package com.ixrovio.live.liveroom.pendantcontainer.box.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView

import com.ixrovio.live.R

class ShadeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    /**
     * Fallback for every color attribute and the color at both edges of the band.
     */
    @ColorInt
    private var defaultColor: Int = 0

    @ColorInt
    private var textStartColor = defaultColor
    @ColorInt
    private var textEndColor = defaultColor
    @ColorInt
    private var bgStartColor = defaultColor
    @ColorInt
    private var bgCenterColor = defaultColor
    @ColorInt
    private var bgEndColor = defaultColor

    private var bgAlpha: Float = 1f
    /**
     * Always overwritten in loadAttributes, by the attribute or by an empty string.
     */
    private var shadeText: String = "快来试试你的手气吧"
    private val bgPaint = Paint()
    private val bgRect = RectF()
    private val textBounds = Rect()

    /**
     * Stops sit at quarters of the width: at width 400 the start, center and end colors peak at
     * 100, 200 and 300. Being lazy, it keeps the width from its first use.
     */
    private val bgGradient by lazy {
        LinearGradient(0f, 0f, width.toFloat(), 0f,
                intArrayOf(defaultColor, bgStartColor, bgCenterColor, bgEndColor, defaultColor),
                floatArrayOf(0f, 1f * 1 / 4, 1f * 2 / 4, 1f * 3 / 4, 1f),
                Shader.TileMode.CLAMP)
    }

    private val textGradient by lazy {
        LinearGradient(0f, 0f, width.toFloat(), 0f,
                intArrayOf(textStartColor, textEndColor),
                floatArrayOf(0f, 1f),
                Shader.TileMode.CLAMP)
    }

    init {
        loadAttributes(context, attrs)
        // Runs after loadAttributes so the alpha comes from the attribute; 0.5 gives 127.
        applyBgAlpha()
    }

    private fun applyBgAlpha() {
        bgPaint.alpha = (255 * bgAlpha).toInt()
    }

    private fun loadAttributes(context: Context, attrs: AttributeSet?) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.ShadeTextView)

        shadeText = typeArray.getString(R.styleable.ShadeTextView_shade_text) ?: ""

        textStartColor = typeArray.getColor(R.styleable.ShadeTextView_shade_text_starColor, defaultColor)
        textEndColor = typeArray.getColor(R.styleable.ShadeTextView_shade_text_endColor, defaultColor)

        bgStartColor = typeArray.getColor(R.styleable.ShadeTextView_shade_bg_starColor, defaultColor)
        bgCenterColor = typeArray.getColor(R.styleable.ShadeTextView_shade_bg_centerColor, defaultColor)
        bgEndColor = typeArray.getColor(R.styleable.ShadeTextView_shade_bg_endColor, defaultColor)
        bgAlpha = typeArray.getFloat(R.styleable.ShadeTextView_shade_bg_alpha, 1f)
        typeArray.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bgRect.left = 0f
        bgRect.right = width.toFloat()
        bgRect.bottom = 0f
        bgRect.top = height.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        // The band is drawn after the base text, so it covers that text.
        super.onDraw(canvas)
        drawBackground(canvas)
        drawShadeText(canvas)
    }

    private fun drawShadeText(canvas: Canvas) {
        val textLength = shadeText.length
        paint.getTextBounds(shadeText, 0, textLength, textBounds)
        // The shader stays on the view's own paint, so later base-class text drawing uses it too.
        paint.shader = textGradient
        // Integer halves center the text: width 300, height 60 and bounds 120 by 30 give x 90 and
        // baseline 45.
        canvas.drawText(shadeText, (measuredWidth / 2 - textBounds.width() / 2).toFloat(),
                (measuredHeight / 2 + textBounds.height() / 2).toFloat(), paint)
    }

    private fun drawBackground(canvas: Canvas) {
        bgPaint.shader = bgGradient
        canvas.drawRect(bgRect, bgPaint)
    }

}
