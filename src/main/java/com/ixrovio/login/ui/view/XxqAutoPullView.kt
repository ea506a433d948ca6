/*
 * Draws a tall image as an endlessly scrolling strip and decodes only the visible rows.
 * setImageRaw buffers a raw resource, reads the image size from a bounds-only decode and builds a
 * BitmapRegionDecoder. onMeasure then works out how many image rows fit the view at full width
 * (drawHeight). Each scrollBy adds to scrollOffset and requests a redraw. onDraw then decodes the
 * slice that starts at scrollOffset modulo the image height and fills the rest of the view from
 * the top of the image when the slice runs past its end. setTotalTime belongs after the image
 * load, because the speed it derives divides by imageHeight.
 */
package com.ixrovio.login.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream

class XxqAutoPullView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    init {
        AppMethodBeat.i(34763)
    }

    private val logTag = "AUTO-PULL"

    private var imageWidth = 0

    /**
     * Base step interval used by period, in the same unit as totalTime.
     */
    private val stepSize = 16

    private var playPeriod = 0L
    private var imageHeight = 0
    private var regionDecoder: BitmapRegionDecoder? = null
    /**
     * View pixels per image pixel, also used to turn row counts into view heights.
     */
    private var scaleRatio = 0.0
    private var drawWidth = 0
    private var drawHeight = 0
    /**
     * Shared by decodeBounds and decodeRegion, so the RGB_565 preference set in the bounds pass
     * also applies to every region decode.
     */
    private val decodeOptions = BitmapFactory.Options()
    private var measuredHeight = 0
    private var measuredWidth = 0
    private val sourceRect = Rect()
    private val destRect = Rect()
    private val bottomDestRect = Rect()
    private val bottomSourceRect = Rect()
    private var decodeFailed = false
    /**
     * Rows advanced per scroll step. AutoPullScrollTask reads it, and period can only raise it.
     */
    internal var perDistance = 1
    /**
     * Keeps growing. onDraw reduces it modulo imageHeight, and negative values, including after an
     * Int overflow, are brought back into range by setTopPicRectByBottomHeight.
     */
    private var scrollOffset = 0
    private var totalTime = (2 * 60000).toLong()

    init {
        AppMethodBeat.o(34763)
    }

    @Throws(IOException::class)
    fun setImageRaw(
        imageResource: Int
    ) {
        if(PatchDispatcher.dispatch(arrayOf(imageResource), this, false, 2291, 0).isSupported) {
            return
        }

        AppMethodBeat.i(34751)
        var `is`: InputStream? = null
        try {
            `is` = resources.openRawResource(imageResource)
            loadStream(`is`)
        } catch (exception: Throwable) {
            (exception as java.lang.Throwable).printStackTrace()
        } finally {
            // The stream is closed whether or not loading succeeded. A load failure is printed and
            // swallowed, so only close itself can throw to the caller.
            `is`?.close()
        }
        AppMethodBeat.o(34751)
    }

    fun setTotalTime(
        totalTime: Long
    ) {
        if(PatchDispatcher.dispatch(arrayOf(totalTime), this, false, 2291, 2).isSupported) {
            return
        }

        AppMethodBeat.i(34754)
        this.totalTime = totalTime
        playPeriod = period
        AppMethodBeat.o(34754)
    }

    // Raises perDistance when the step interval is too short, otherwise stretches the interval
    private val period: Long
        get() {
            // Example: a 6000-row image over 120000 gives a ratio of 0.05. Since 16 × 0.05 = 0.8
            // is not above perDistance 1, the period becomes 1 / 0.05 = 20 with one row per step.
            // A 240000-row image gives a ratio of 2, so perDistance becomes 32 at period 16. With
            // imageHeight still 0, the ratio is 0 and 1 / 0.0 converts to Long.MAX_VALUE.
            var p: Long = stepSize.toLong()
            val ratio = imageHeight.toDouble() / totalTime
            if (stepSize * ratio > perDistance) {
                perDistance = (ratio * stepSize).toInt()
            } else {
                p = (perDistance.toDouble() / ratio).toLong()
            }
            return p
        }

    @Throws(IOException::class)
    private fun loadStream(
        stream: InputStream
    ): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(stream), this, false, 2291, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(34756)
        // Buffered in full because the bytes are used twice: once for the bounds pass and once to
        // build the region decoder.
        val bytes = stream.readBytes()
        decodeBounds(ByteArrayInputStream(bytes), decodeOptions)
        // Frees the decoder of any earlier image before it is replaced.
        regionDecoder?.recycle()
        regionDecoder = BitmapRegionDecoder.newInstance(bytes, 0, bytes.size, false)
        imageWidth = decodeOptions.outWidth
        imageHeight = decodeOptions.outHeight
        // Leads to onMeasure, which recomputes scaleRatio and drawHeight for the new size.
        requestLayout()
        val outHeight = decodeOptions.outHeight
        AppMethodBeat.o(34756)
        return outHeight
    }

    private fun decodeBounds(stream: InputStream, options: BitmapFactory.Options) {
        if(PatchDispatcher.dispatch(arrayOf(stream, options), this, false, 2291, 5).isSupported) {
            return
        }

        AppMethodBeat.i(34757)
        options.inJustDecodeBounds = true
        options.inPreferredConfig = Bitmap.Config.RGB_565
        BitmapFactory.decodeStream(stream, null, options)
        // Reset so that later decodeRegion calls with these shared options return pixels rather
        // than only sizes.
        options.inJustDecodeBounds = false
        AppMethodBeat.o(34757)
    }

    public override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        if(PatchDispatcher.dispatch(arrayOf(widthMeasureSpec, heightMeasureSpec), this, false, 2291, 6).isSupported) {
            return
        }

        AppMethodBeat.i(34758)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With no image loaded or no width yet, the scaling fields keep their earlier values.
        if (regionDecoder == null || getMeasuredWidth() == 0) {
            AppMethodBeat.o(34758)
            return
        }
        updateLayout()
        AppMethodBeat.o(34758)
    }

    private fun updateLayout() {
        if(PatchDispatcher.dispatch(arrayOf(), this, false, 2291, 7).isSupported) {
            return
        }

        AppMethodBeat.i(34759)
        measuredWidth = getMeasuredWidth()
        measuredHeight = getMeasuredHeight()
        // Example: a 1080×1920 view showing a 720-wide image gives scaleRatio 1.5 and drawHeight
        // 1920 / 1.5 = 1280 image rows.
        scaleRatio = measuredWidth.toDouble() / imageWidth
        drawWidth = imageWidth
        drawHeight = (measuredHeight / scaleRatio).toInt()
        // Filled only the first time. Afterwards onDraw rewrites top and bottom, while left and
        // right keep the first drawWidth.
        if (sourceRect.right == 0) {
            setFullRect(sourceRect)
        }
        AppMethodBeat.o(34759)
    }

    private fun setFullRect(rect: Rect) {
        rect.left = 0
        rect.top = 0
        rect.right = drawWidth
        rect.bottom = drawHeight
    }

    public override fun onDraw(
        canvas: Canvas
    ) {
        if(PatchDispatcher.dispatch(arrayOf(canvas), this, false, 2291, 8).isSupported) {
            return
        }

        AppMethodBeat.i(34760)
        super.onDraw(canvas)
        // Nothing is drawn when the image is not taller than the view's height in image rows
        // (drawHeight), or once a decode has failed. That flag is never cleared.
        if (regionDecoder == null || sourceRect.right == 0 || drawHeight >= imageHeight || decodeFailed) {
            AppMethodBeat.o(34760)
            return
        }
        // Example with drawHeight 1280 and 5000 rows: at scrollOffset 100, rows 100–1380 fill the
        // view. At scrollOffset 4500 the window end wraps to row 780, so rows 4500–5000 fill the
        // top 750 view pixels and rows 0–780 fill the remaining 1170.
        val bottomPicRectHeight = getBottomPicRectHeight()
        sourceRect.top = scrollOffset % imageHeight
        sourceRect.bottom = sourceRect.top + drawHeight - bottomPicRectHeight
        if (bottomPicRectHeight == 0 && sourceRect.bottom - sourceRect.top < drawHeight) {
            sourceRect.top = 0
            sourceRect.bottom = drawHeight
        }
        // Maps a negative remainder into range; for example, scrollOffset -300 gives top 4700 and
        // bottom 5000.
        setTopPicRectByBottomHeight(bottomPicRectHeight)
        if (sourceRect.bottom > imageHeight) {
            sourceRect.bottom = imageHeight
        }
        val topPicRectHeight = sourceRect.bottom - sourceRect.top
        // If the slice is still taller than the visible rows, its top is moved so that it ends
        // exactly at the image bottom.
        if (topPicRectHeight > drawHeight) {
            sourceRect.top = imageHeight - (drawHeight - bottomPicRectHeight)
        }
        // Skips the main slice when it is empty, as at scrollOffset 0 where the wrap branch draws
        // everything.
        if (sourceRect.bottom > 0 && sourceRect.top < imageHeight) {
            val bitmap = decodeRegion(sourceRect)
            destRect.left = 0
            destRect.right = measuredWidth
            destRect.top = 0
            destRect.bottom = (measuredHeight - bottomPicRectHeight * scaleRatio).toInt()
            bitmap?.let {
                canvas.drawBitmap(bitmap, null, destRect, null)
                // Bitmaps are decoded each frame and recycled right after drawing, so no slice is
                // kept between frames.
                bitmap.recycle()
            }
        }
        // The wrapped-around top of the image is drawn below the current slice
        if (bottomPicRectHeight in 1..drawHeight) {
            bottomSourceRect.left = 0
            bottomSourceRect.right = drawWidth
            bottomSourceRect.top = 0
            bottomSourceRect.bottom = bottomPicRectHeight
            val bitmap = decodeRegion(bottomSourceRect)

            bottomDestRect.left = 0
            bottomDestRect.right = measuredWidth
            bottomDestRect.top = (measuredHeight - bottomPicRectHeight * scaleRatio).toInt()
            bottomDestRect.bottom = measuredHeight
            bitmap?.let {
                canvas.drawBitmap(bitmap, null, bottomDestRect, null)
                bitmap.recycle()
            }
        }

        AppMethodBeat.o(34760)
    }

    private fun decodeRegion(rect: Rect): Bitmap? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(rect), this, false, 2291, 9)
        if (patchResult.isSupported) {
            return patchResult.result as Bitmap?
        }
        AppMethodBeat.i(34761)
        return try {
            // Uses the shared decodeOptions. With no decoder the result is null.
            regionDecoder?.decodeRegion(rect, decodeOptions).let {
                AppMethodBeat.o(34761)
                it
            }
        } catch (exception: Throwable) {
            decodeFailed = true
            System.gc()
            LogUtil.error(logTag, "DecodeBitmapError", exception)
            AppMethodBeat.o(34761)
            null
        }
    }

    private fun setTopPicRectByBottomHeight(bottomPicRectHeight: Int) {
        if (sourceRect.top > imageHeight) {
            sourceRect.top = sourceRect.top % imageHeight
            sourceRect.bottom = sourceRect.top + drawHeight - bottomPicRectHeight
        }
        if (sourceRect.top < 0) {
            sourceRect.top += imageHeight
            sourceRect.bottom = sourceRect.top + drawHeight - bottomPicRectHeight
        }
    }

    private fun getBottomPicRectHeight(): Int {
        // yPos is the row where the window ends after wrapping. Above drawHeight means no wrap;
        // otherwise it is the number of rows taken from the image top. At scrollOffset 0 it equals
        // drawHeight, so the wrap branch draws the whole view.
        val yPos = (scrollOffset + drawHeight) % imageHeight
        return if (yPos > drawHeight) 0 else yPos
    }

    fun scrollBy(
        i: Int
    ) {
        if(PatchDispatcher.dispatch(arrayOf(i), this, false, 2291, 10).isSupported) {
            return
        }

        AppMethodBeat.i(34762)
        // postInvalidate may be called from a non-UI thread such as the Timer thread that runs
        // AutoPullScrollTask, and drawing happens later in onDraw.
        scrollOffset += i
        postInvalidate()
        AppMethodBeat.o(34762)
    }
}
