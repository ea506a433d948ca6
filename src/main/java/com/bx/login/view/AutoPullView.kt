/*
 * Draws a tall image scrolled vertically, decoding only the visible band with BitmapRegionDecoder
 * on every frame instead of holding the whole bitmap. The image is scaled to the view's width, and
 * rectHeight is the number of image rows that fit the view at that scale. pullDistance, advanced
 * by addPullDistance (for example by StartPlayTask on a timer), picks the first row modulo
 * imageHeight. When the band runs past the image's end, the remaining rows are drawn from the
 * image's start at the bottom of the view, so scrolling loops. Nothing is drawn until an image is
 * loaded and measured, or when the image is not taller than the band.
 */
package com.bx.login.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.annotation.RawRes
import com.bx.soraka.Soraka
import com.velvatra.util.log.LogUtil
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * function:
 * 图片拉动按照view比例同宽缩放，图片高小于View RectHeight时不拉动
 * 使一张图片2min(默认)内拉动完，可以自定义时间
 */
class AutoPullView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val logTag = "AUTO-PULL"


    /**
     * Replaced by each setImageStream call, which recycles the previous decoder first.
     */
    private var decoder: BitmapRegionDecoder? = null

    // 原始图Image信息
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0
    private var rectWidth: Int = 0 // 填充宽度
    private var rectHeight: Int = 0 // 与imageWidth等比例截取高度，精度丢失 缩放计算用
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    /**
     * View pixels per image pixel, equal to viewWidth / imageWidth; it converts image rows into
     * view rows when drawing.
     */
    private var scale: Double = 0.0

    //拉动计算信息
    private var pullDistance = 0

    private var decodeError: Boolean = false

    /**
     * Smallest timer period in milliseconds that getPeriod returns.
     */
    private val minStep = 16

    /**
     * Shared by the bounds read and every region decode, so the RGB_565 config set in readBounds
     * also applies to the decoded bands.
     */
    private val decodeOptions = BitmapFactory.Options()

    private val sourceRect = Rect() // image position

    private val targetRect = Rect() // view position


    // display
    private val bottomTargetRect = Rect() // image bottom target position

    private val bottomSourceRect = Rect() // image bottom source position


    fun setImageRaw(@RawRes imageResource: Int) {
        // The raw stream is closed in finally; failures are only printed, leaving any previously
        // loaded image in place.
        var inputStream: InputStream? = null
        try {
            inputStream = resources.openRawResource(imageResource)
            setImageStream(inputStream)
        } catch (exp: Throwable) {
            (exp as java.lang.Throwable).printStackTrace()
        } finally {
            inputStream?.close()
        }
    }

    private fun readBounds(stream: InputStream, options: BitmapFactory.Options) {
        // 先读取图片的宽高信息
        options.inJustDecodeBounds = true
        options.inPreferredConfig = Bitmap.Config.RGB_565
        BitmapFactory.decodeStream(stream, null, options)
        // 设置回之前的值
        options.inJustDecodeBounds = false

    }

    /**
     * Image rows added per timer tick; getPeriod raises it when one tick at the minimum period
     * must cover more than one row.
     */
    internal var perDistance = 1

    var totalTime: Long = (1000 * 120L) // 图片显示时间
        set(value) {
            field = value
            // getPeriod reads imageHeight, so setting this before an image is loaded gives a rate
            // of 0 and an infinite period, which converts to Long.MAX_VALUE.
            getPeriod() // 刷新参数
        }

    private fun getPeriod(): Long {

        var timerPeriod = minStep.toLong()
        // Rows per millisecond. For 4800 rows over 120000 ms this is 0.04: 16 ms covers 0.64 rows,
        // not more than 1, so the period becomes 25 ms. With 24000 rows, 16 ms covers 3.2 rows, so
        // perDistance becomes 3 and the period stays 16 ms.
        val distanceTime = (imageHeight.toDouble() / totalTime)


        if (minStep * distanceTime > perDistance) {
            perDistance = (minStep * distanceTime).toInt()
        } else {
            timerPeriod = (perDistance / distanceTime).toLong()

        }
        return timerPeriod
    }

    fun setImageStream(stream: InputStream): Int {
        // Reading everything into memory lets the same bytes be parsed twice, once for bounds and
        // once for the region decoder. requestLayout then leads to onMeasure and computeScale with
        // the new size.
        val bytes = stream.readBytes()
        readBounds(ByteArrayInputStream(bytes), decodeOptions)
        decoder?.recycle()
        decoder = BitmapRegionDecoder.newInstance(bytes, 0, bytes.size, false)
        imageWidth = decodeOptions.outWidth
        imageHeight = decodeOptions.outHeight
        requestLayout()
        return decodeOptions.outHeight
    }


    /**
     * 有可能有下方图片
     */
    private fun getBottomPicRectHeight(): Int {
        // Rows that wrap to the image's start. For imageHeight 1000 and rectHeight 300, a
        // pullDistance of 800 gives 1100 % 1000 = 100 wrapped rows, while a pullDistance of 200
        // gives 500, which exceeds 300 and so means 0.
        return ((pullDistance + rectHeight) % imageHeight).apply {
            return if (this > rectHeight) {
                0
            } else {
                this
            }
        }
    }

    /**
     * 因为上方图片是，底部图片的补齐
     */
    private fun setTopPicRectByBottomHeight(bottomPicHeight: Int) {
        // Brings a top that fell outside the image, such as one from a negative pullDistance, back
        // into the image, and keeps the band's height at rectHeight minus the wrapped rows.
        if (sourceRect.top > imageHeight) {
            sourceRect.top = sourceRect.top % imageHeight
            sourceRect.bottom = sourceRect.top + rectHeight - bottomPicHeight
        }
        if (sourceRect.top < 0) {
            sourceRect.top += imageHeight
            sourceRect.bottom = sourceRect.top + rectHeight - bottomPicHeight
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Scaling waits until both an image and a non-zero width are available.
        if (decoder == null || measuredWidth == 0) return
        computeScale()
    }

    private fun computeScale() {
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        // For a 1080 x 1920 view and a 720 pixel wide image, the scale is 1.5 and rectHeight is
        // 1280 rows.
        scale = viewWidth.toDouble() / imageWidth
        rectWidth = imageWidth
        rectHeight = (viewHeight / scale).toInt()
        // The source rectangle is initialised only once; later measures keep the current band.
        if (sourceRect.right == 0) {
            resetRect(sourceRect)
        }
    }

    private fun resetRect(rect: Rect) {
        rect.left = 0
        rect.top = 0
        rect.right = rectWidth
        rect.bottom = rectHeight
    }

    fun addPullDistance(finalDistances: Int) {
        pullDistance += finalDistances
        // postInvalidate can be called off the UI thread, which lets timer threads drive the
        // scroll.
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val decoder = decoder
        // rectHeight is compared in image rows against imageHeight, which also guards the %
        // operations when imageHeight is 0. Once decodeError is set, it stays set and nothing more
        // is drawn.
        if (decoder == null ||
                sourceRect.right == 0 ||
                rectHeight >= imageHeight
                || decodeError) return
        val bottomPicHeight = getBottomPicRectHeight()
        // Continuing the 1000/300 example with pullDistance 800: top 800, bottom 800 + 300 - 100 =
        // 1000.
        sourceRect.top = pullDistance % imageHeight
        sourceRect.bottom = sourceRect.top + rectHeight - bottomPicHeight
        if (bottomPicHeight == 0 && sourceRect.bottom - sourceRect.top < rectHeight) {
            sourceRect.top = 0
            sourceRect.bottom = rectHeight
        }
        setTopPicRectByBottomHeight(bottomPicHeight)
        val source = sourceRect.apply {
            if (bottom > imageHeight) {
                bottom = imageHeight
            }
            if ((bottom - top) > rectHeight) {
                top = imageHeight - (rectHeight - bottomPicHeight)
            }
        }
        // 防止上方图片为空
        if (source.bottom > 0 && source.top < imageHeight) {
            decodeRegion(source)?.let { img ->
                targetRect.apply {
                    left = 0
                    right = viewWidth
                    top = 0
                    bottom = (viewHeight - bottomPicHeight * scale).toInt()
                }
                canvas.drawBitmap(img, null, targetRect, null)
                // A fresh bitmap is decoded each frame, so it is recycled right after drawing.
                img.recycle()
            }
        }
        // 防止底部图片为空
        if (!(1 <= bottomPicHeight && rectHeight >= bottomPicHeight)) {
            return
        }
        // Wrapped rows always come from the top of the image and fill the bottom strip of the
        // view.
        val bottomImage = bottomSourceRect.apply {
            left = 0
            right = rectWidth
            top = 0
            bottom = bottomPicHeight
        }

        decodeRegion(bottomImage)?.let { img ->
            bottomTargetRect.apply {
                left = 0
                right = viewWidth
                top = (viewHeight - (bottomPicHeight * scale)).toInt()
                bottom = viewHeight
            }
            canvas.drawBitmap(img, null, bottomTargetRect, null)
            img.recycle()
        }

    }

    private fun decodeRegion(rect: Rect?): Bitmap? {
        // Any Throwable, including OutOfMemoryError, sets decodeError, requests a GC and is
        // logged; the null return makes onDraw skip that part.
        return try {
            decoder?.decodeRegion(rect, decodeOptions)
        } catch (e: Throwable) {
            decodeError = true
            System.gc()
            Soraka.info("AutoPullView", "DecodeBitmapError", "pull distances: $pullDistance", e.message)
            LogUtil.error(logTag, "DecodeBitmapError", e)
            null

        }
    }

}
