/*
 * Draws short text labels as rounded, gradient-filled bitmaps and hands them out as PNG data URIs
 * along with their pixel size. getLabelInfo is the entry point. It first checks a map from text to
 * (base64, width, height); on a miss it calls createLabelBitmap, which has its own map from text
 * to Bitmap, and then encodeBitmapToBase64. Both maps are unbounded, keyed by the label text, live
 * as long as the object, and take no locks. The width follows the measured text, while the height
 * is always 14dp.
 */
package com.bx.im.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.Base64

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.LuxScreenUtil

import java.io.ByteArrayOutputStream

object LabekViewUtil {


    /**
     * Text-to-bitmap cache. An entry is reused only while its bitmap has not been recycled.
     */
    private val cacheMapLazy: Lazy<MutableMap<String, Bitmap>> = lazy {
        AppMethodBeat.i(50276);
        val map = mutableMapOf<String, Bitmap>();
        AppMethodBeat.o(50276);
        map
    };

    /**
     * Each Triple holds the data URI, the bitmap width and the bitmap height in pixels.
     */
    private val labelBase64MapLazy: Lazy<MutableMap<String, Triple<String, Int, Int>>> = lazy {
        AppMethodBeat.i(50279);
        val list = mutableMapOf<String, Triple<String, Int, Int>>();
        AppMethodBeat.o(50279);
        list
    };

    private fun getCacheMap(): MutableMap<String, Bitmap> {
        AppMethodBeat.i(50282);
        val value = cacheMapLazy.value;
        AppMethodBeat.o(50282);
        return value;
    }

    private fun getLabelBase64Map(): MutableMap<String, Triple<String, Int, Int>> {
        AppMethodBeat.i(50283);
        val value = labelBase64MapLazy.value;
        AppMethodBeat.o(50283);
        return value;
    }

    fun getLabelInfo(text: String, context: Context): Triple<String, Int, Int> {
        AppMethodBeat.i(50284);
        var info = getLabelBase64Map()[text];
        // On a miss, an encoding failure still caches "" with the real dimensions, so that text is
        // not encoded again later.
        if (info == null) {
            val newBitmap = createLabelBitmap(text);
            val base64 = encodeBitmapToBase64(newBitmap) ?: "";
            val newInfo = Triple(base64, newBitmap.width, newBitmap.height);
            info = newInfo;
            getLabelBase64Map()[text] = newInfo;
        }
        AppMethodBeat.o(50284);
        return info;
    }

    /**
     * 将 Bitmap 编码为 Base64 字符串
     */
    fun encodeBitmapToBase64(bitmap: Bitmap): String? {
        AppMethodBeat.i(50285);
        var outputStream: ByteArrayOutputStream? = null
        var result: String? = null

        try {
            outputStream = ByteArrayOutputStream()
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            val byteArray = outputStream.toByteArray()
            // Base64.DEFAULT inserts line breaks into long output. The prefix makes the string a
            // data URI.
            result = "data:image/png;base64," + Base64.encodeToString(byteArray, Base64.DEFAULT)
        } catch (e: Exception) {
        } finally {
            try {
                // The close runs even after a failure. An exception at any step leaves result
                // null, which getLabelInfo turns into "".
                outputStream?.close()
            } catch (e: Exception) {
            }
        }
        AppMethodBeat.o(50285);
        return result
    }

    fun createLabelBitmap(
            text: String
    ): Bitmap {
        AppMethodBeat.i(50286);
        val cacheBitmap = getCacheMap()[text];
        if (cacheBitmap != null && !cacheBitmap.isRecycled) {
            AppMethodBeat.o(50286);
            return cacheBitmap;
        }
        // 创建画笔
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.WHITE
        paint.textSize = LuxScreenUtil.dp2px(10f).toFloat()
        // FILL_AND_STROKE with the 1.1px stroke set below thickens the glyphs. Center alignment
        // makes the x passed to drawText the middle of the text.
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.textAlign = Paint.Align.CENTER  // 设置文字居中对齐
        paint.isDither = true

        // 加粗
        paint.strokeWidth = 1.1f

        // 测量文字尺寸
        val textWidth = paint.measureText(text)
        // 标签的 padding
        val horizontalPadding = LuxScreenUtil.dp2px(4f) * 2
        val textHeight = LuxScreenUtil.dp2px(14f);

        // 计算最终图片尺寸
        val width = horizontalPadding + textWidth.toInt()
        val height = textHeight

        // 创建 Bitmap
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // 计算文字垂直居中的 y 坐标
        val fontMetrics = paint.fontMetrics
        // This is the offset from the vertical center to the baseline. Example: top -30 and bottom
        // 8 give 38/2 - 8 = 11. With centerY 21, the text is drawn at y = 32.
        val textBaseLine = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
        // 创建矩形绘制区域
        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val pos = rectF.centerY() + textBaseLine

        val rectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        rectPaint.style = Paint.Style.FILL
        rectPaint.isDither = true
        val colors = intArrayOf(
                Color.parseColor("#637DFF"),
                Color.parseColor("#8854FF"),
                Color.parseColor("#C484FF")
        )

        val positions = floatArrayOf(0f, 0.5f, 1f)
        // The gradient runs horizontally across exactly the bitmap width, with stops at 0, 0.5 and
        // 1.
        val linearGradient = LinearGradient(rectF.left, rectF.top, rectF.right, rectF.top, colors, positions, Shader.TileMode.REPEAT)
        rectPaint.shader = linearGradient

        // Traces a rounded rectangle clockwise from the top-left, with 2dp corners. Several left
        // and right segments are shifted inward by the 1dp borderWidth.
        val path = Path()
        val borderWidth = LuxScreenUtil.dp2px(1f)
        val rx: Float = LuxScreenUtil.dp2px(2f).toFloat()
        path.moveTo(rx + borderWidth, 0f)
        path.lineTo(rectF.right - rx, 0f)
        path.arcTo(rectF.right - 2 * rx, rectF.top, rectF.right, rectF.top + 2 * rx, -90f, 90f, false)
        path.lineTo(rectF.right - borderWidth, rectF.bottom - rx)
        path.arcTo(rectF.right - 2 * rx - borderWidth, rectF.bottom - 2 * rx, rectF.right - borderWidth, rectF.bottom, 0f, 90f, false)
        path.lineTo(2 * rx, rectF.bottom)
        path.arcTo(rectF.left, rectF.bottom - 2 * rx, rectF.left + 2 * rx, rectF.bottom, 90f, 90f, false)
        path.lineTo(rectF.left + borderWidth, rx)
        path.arcTo(rectF.left + borderWidth, rectF.top, rectF.left + borderWidth + 2 * rx, rectF.top + 2 * rx, 180f, 90f, false)
        path.close()
        // The shape is drawn first so that the white text lands on top of it.
        canvas.drawPath(path, rectPaint)
        canvas.drawText(text, rectF.centerX(), pos, paint);

        // Callers get the cached instance itself, so the bitmap is shared between them.
        getCacheMap()[text] = bitmap;
        AppMethodBeat.o(50286);
        return bitmap
    }
}
