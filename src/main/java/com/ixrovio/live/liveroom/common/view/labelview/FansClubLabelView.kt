/*
 * Builds the fans club badge as a single-line white 9sp TextView on a pink rounded
 * GradientDrawable, and fills it from a CommonLabelBean given to bindData; any other resource
 * leaves the badge as it is. The text gets 4dp of padding on each side, and the layout params set
 * here replace any the parent gave.
 */
package com.ixrovio.live.liveroom.common.view.labelview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ixrovio.baselive.user.model.CommonLabelBean
import com.velvatra.util.base.ScreenUtil

/**
 * The fans club label: the club's level and name on a rounded badge. The height is in pixels
 * (callers pass a dimension), the width in dp with 0 wrapping the text.
 */
class FansClubLabelView(context: Context) : LabelView(context) {
    private var textView: TextView? = null

    override fun createView(context: Context): View {
        textView = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            textSize = 9f
            setSingleLine()
            background = GradientDrawable().apply {
                cornerRadius = ScreenUtil.dp2px(8f).toFloat()
                setColor(Color.parseColor("#FF6D8C"))
            }
        }
        return textView!!
    }

    override fun setViewResource(width: Int, height: Int, rightMargin: Float, resource: Any?) {
        if (resource !is CommonLabelBean) return
        textView?.run {
            // A missing level shows as 0 and a missing name as empty: level 5 with no name gives
            // "5 " with a trailing space.
            text = "${resource.fansLevel ?: 0} ${resource.fansClubName.orEmpty()}"
            val padding = ScreenUtil.dp2px(4f)
            setPadding(padding, 0, padding, 0)
            // Width 0 wraps the text, and 40 becomes dp2px(40); the height goes in unconverted.
            val realWidth = if (width == 0) ViewGroup.LayoutParams.WRAP_CONTENT else ScreenUtil.dp2px(width.toFloat())
            layoutParams = FrameLayout.LayoutParams(realWidth, height).apply {
                this.rightMargin = ScreenUtil.dp2px(rightMargin)
            }
        }
    }
}
