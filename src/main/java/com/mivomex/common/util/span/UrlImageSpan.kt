/*
 * Draws an image inline in text as a replacement span, showing a placeholder drawable first and
 * then the image handed back through the loader callback. The init block lays out whatever
 * getDrawable returns and asks the loader to fetch uri; onLoaded stores the result in a
 * SoftReference and lays that out. layoutDrawable fills the shared bounds and matrix according to
 * drawableStyle, getSize reports bounds.right as the span width and rewrites the line metrics, and
 * draw positions the box by verticalAlignment and applies matrix. If the soft reference is
 * cleared, getDrawable falls back to the placeholder and lays it out again in the last box.
 */
package com.mivomex.common.util.span

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.style.DynamicDrawableSpan
import android.text.style.ReplacementSpan
import androidx.core.content.ContextCompat
import com.mivomex.common.R
import com.velvatra.environment.EnvironmentService
import java.lang.ref.SoftReference
import kotlin.math.min

class UrlImageSpan(
        loaderImplCallback: OnLoaderImplCallback?,
        uri: Uri?,
        private var verticalAlignment: Int,
        imageWidth: Int,
        imageHeight: Int,
        private var drawableStyle: Int = DRAWABLE_STYLE_DEFAULT
) : ReplacementSpan() {
    /**
     * 当图片加载完成时再设置上去
     */
    private var drawableRef: SoftReference<Drawable>? = null
    /**
     * Loaded once from resources and reused whenever no loaded image is available.
     */
    private var placeholder: Drawable? = null
    /**
     * Only the default style writes to it; drawableStyle is not reassigned here, so under the
     * other styles it keeps its initial identity value.
     */
    private val matrix = Matrix()
    /**
     * The span's box: its right edge is the width returned by getSize and its bottom drives
     * vertical placement in draw.
     */
    private val bounds = Rect()

    companion object {
        private const val DRAWABLE_STYLE_DEFAULT = 0
        private const val DRAWABLE_STYLE_ASPECT_FIT = 1
        private const val DRAWABLE_STYLE_FILL = 2
    }

    init {
        // Loads the placeholder, so the span has a size before the real image arrives.
        val drawable = getDrawable()
        if (drawable != null) {
            layoutDrawable(drawable, imageWidth, imageHeight)
        }
        loaderImplCallback?.load(uri, object : OnLoaderCallback {
            override fun onLoaded(drawable: Drawable) {
                // A soft reference lets the image be dropped under memory pressure; getDrawable
                // then falls back to the placeholder.
                drawableRef = SoftReference(drawable)
                layoutDrawable(drawable, imageWidth, imageHeight)
            }
        })
    }

    fun getDrawable(): Drawable? {
        val drawable: Drawable? = drawableRef?.get()
        if (drawable != null) {
            return drawable
        }
        val cached = placeholder
        if (cached != null) {
            // A reference that is set but empty means the loaded image was collected; clearing it
            // makes this re-layout happen only once, using the box size last set by
            // layoutDrawable.
            if (drawableRef != null) {
                drawableRef = null
                layoutDrawable(cached, bounds.width(), bounds.height())
            }
            return cached
        }
        val context = EnvironmentService.getInstance().context
        // The placeholder is cached only when the resource resolves; a null result leaves draw
        // with nothing to paint.
        return ContextCompat.getDrawable(context, R.drawable.e)?.also { placeholder = it }
    }

    private fun layoutDrawable(drawable: Drawable, imageWidth: Int, imageHeight: Int) {
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        when (drawableStyle) {
            DRAWABLE_STYLE_ASPECT_FIT -> {
                bounds.set(0, 0, imageWidth, imageHeight)
                // Fits the whole image inside the box, anchored top-left; e.g. intrinsic 200x100
                // in a 100x100 box gives scaleX 0.5, scaleY 1.0, scale 0.5 and bounds 100x50.
                if (width > 0 && height > 0) {
                    // 等比缩放
                    val scaleX = imageWidth * 1.0f / width
                    val scaleY = imageHeight * 1.0f / height
                    val scale = min(scaleX, scaleY)
                    val imageWidth1 = (width * scale).toInt()
                    val imageHeight1 = (height * scale).toInt()
                    drawable.setBounds(0, 0, imageWidth1, imageHeight1)
                } else {
                    // A drawable without an intrinsic size is stretched to the box.
                    drawable.setBounds(0, 0, imageWidth, imageHeight)
                }
            }
            DRAWABLE_STYLE_FILL -> {
                bounds.set(0, 0, imageWidth, imageHeight)
                drawable.setBounds(0, 0, imageWidth, imageHeight)
            }
            else -> {
                val dx: Float
                val dy: Float
                val scale: Float
                // Compares aspect ratios by cross-multiplying: for intrinsic 200x100 in a 100x100
                // box, 20000 > 10000, so scale = 1.0, dx = (100 - 200) * 0.5 = -50 and dy = 0,
                // filling the height and centring horizontally.
                if (width * imageHeight > imageWidth * height) {
                    scale = imageHeight / height.toFloat()
                    dx = (imageWidth - width * scale) * 0.5f
                    dy = 0f
                } else {
                    scale = imageWidth / width.toFloat()
                    dx = 0f
                    dy = (imageHeight - height * scale) * 0.5f
                }
                matrix.setScale(scale, scale)
                // Offsets are rounded to whole pixels.
                matrix.postTranslate(Math.round(dx).toFloat(), Math.round(dy).toFloat())
                bounds.set(0, 0, imageWidth, imageHeight)
                // The drawable keeps its intrinsic size; the matrix applies the scale and offset
                // when drawing.
                drawable.setBounds(0, 0, width, height)
            }
        }
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val drawable = getDrawable()
        drawable?.also {
            canvas.save()
            // By default the bottom of the box sits on the bottom of the line.
            var transY = bottom - bounds.bottom.toFloat()
            if (verticalAlignment == DynamicDrawableSpan.ALIGN_BASELINE) {
                // Raises the box by the font descent so its bottom rests on the baseline.
                transY = bottom - bounds.bottom - paint.fontMetrics.descent

            } else if (verticalAlignment == DynamicDrawableSpan.ALIGN_CENTER) {
                // 基线位置
                val baseLineY = y.toFloat()
                // 图片的中心位置
                transY = (baseLineY + paint.fontMetrics.descent + (baseLineY + paint.fontMetrics.ascent)) / 2 - bounds.bottom / 2
            }
            // For ALIGN_CENTER with y = 100, ascent -40, descent 10 and a box 50 high, transY =
            // (110 + 60) / 2 - 25 = 60, so the image spans 60 to 110 around the text centre at 85.
            canvas.translate(x, transY)
            // Applied after the translate, so the matrix works in the span's own coordinates.
            canvas.concat(matrix)
            it.draw(canvas)
            canvas.restore()
        }
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        fm?.let {
            // Line metrics are written only when layout passes a FontMetricsInt to fill.
            val fontMetrics = paint.fontMetricsInt
            // 字符高度
            val fontFeight = fontMetrics.bottom - fontMetrics.top
            // 图片高度
            val imgHeight = bounds.bottom - bounds.top
            // 图片中心高度
            val center = imgHeight / 2
            // 字符中心高度
            val fontCenter = fontFeight / 4
            // 图片和字符高度差，相当于行距
            val difference = center - fontCenter
            // With font top -40 and bottom 10, fontFeight 50 gives fontCenter 12; an image 60 high
            // gives center 30 and difference 18, so top = -42 and bottom = 18, a line extent of 2
            // * center.
            it.top = -(center + fontCenter)
            it.ascent = it.top
            it.bottom = difference
            it.descent = it.bottom
        }
        // Every style sets bounds to the requested width, so this is always imageWidth.
        return bounds.right
    }
}
