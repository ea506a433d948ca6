package com.bx.user.controler.qrcode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.dpToPx

/**
 * 获取带圆角的截屏
 */
fun View.captureRoundedBitmap(): Bitmap {
    AppMethodBeat.i(11823)
    clearFocus()
    // ARGB_8888 keeps an alpha channel, so the erased corners end up transparent. createBitmap
    // throws on a zero width or height, so the view must already be laid out.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    draw(canvas)
    // 绘制圆角
    val paint = Paint()
    paint.isAntiAlias = true
    // 设置paint的xfermode为CLEAR
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    // CLEAR ignores this colour and zeroes every pixel under the path.
    paint.color = Color.TRANSPARENT
    // 设置圆角大小
    val corners = dpToPx(8f)
    val path = Path()
    // 뷰 전체 영역
    val rect = RectF(0f, 0f, this.width.toFloat(), this.height.toFloat())
    // 뷰 전체 사각형 경로
    path.addRect(rect, Path.Direction.CCW)
    val roundRectPath = Path()
    roundRectPath.addRoundRect(rect, corners, corners, Path.Direction.CCW)
    // path에서 roundRectPath를 빼서 모서리 영역만 남기기
    path.op(roundRectPath, Path.Op.DIFFERENCE)
    // 그리기
    canvas.drawPath(path, paint)
    AppMethodBeat.o(11823)
    return bitmap
}
