/*
 * Gives a TextView's paint a horizontal gradient from color1 to color2 that spans textSize times
 * the character count, so the text must be set first.
 */
package com.bx.user.controler.userdetail.item

import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 设置文本渐变色
 */
fun TextView.setGradientTextColor(color1: Int, color2: Int) {
    AppMethodBeat.i(15757)
    paint.shader = LinearGradient(
        0f, 0f, paint.textSize * text.length,
        0f, color1, color2,
        Shader.TileMode.CLAMP
    )
    invalidate()
    AppMethodBeat.o(15757)
}
