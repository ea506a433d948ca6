/*
 * Paints the status dot itself in onDraw from four fields. Each setter stores its value and calls
 * invalidate, so the next frame repaints the dot.
 */
package com.velvatra.lux.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt

/**
 * The dot that tells whether a user is online: a filled circle in the online or offline colour,
 * with a white ring when the border is on.
 */
class LuxOnlinePoint @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    @ColorInt
    private var onlineColor = Color.parseColor("#FF31D05C")

    @ColorInt
    private var offlineColor = Color.parseColor("#FFBBBBBB")
    private var online = false
    private var borderEnabled = true
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * 1 is online; any other status is offline.
     */
    fun setOnlineStatus(status: Int) = setIsOnline(status == 1)

    fun setIsOnline(online: Boolean) {
        this.online = online
        invalidate()
    }

    fun isOnline() = online

    fun setOnlineColor(@ColorInt color: Int) {
        onlineColor = color
        invalidate()
    }

    fun setOfflineColor(@ColorInt color: Int) {
        offlineColor = color
        invalidate()
    }

    fun setBorderEnabled(enabled: Boolean) {
        borderEnabled = enabled
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Uses the shorter side, so a view that is not square still gets a centred circle, and a
        // zero size draws nothing.
        val radius = Math.min(width, height) / 2f
        if (radius <= 0f) return
        // The ring is a quarter of the radius: a 16 px view has radius 8, so a white disc of
        // radius 8 is drawn with a coloured disc of radius 6 on top.
        val border = if (borderEnabled) radius / 4f else 0f
        if (border > 0f) {
            paint.color = Color.WHITE
            canvas.drawCircle(width / 2f, height / 2f, radius, paint)
        }
        // The coloured disc is drawn after the white one, so only the outer band stays white.
        paint.color = if (online) onlineColor else offlineColor
        canvas.drawCircle(width / 2f, height / 2f, radius - border, paint)
    }
}
