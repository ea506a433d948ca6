/*
 * Gives a view a solid background with each corner rounded separately. Radii are passed in dp and
 * converted to pixels before use.
 */
@file:JvmName("UnionInviteDialogKt")

package com.ixrovio.im.notification

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorRes
import com.mivomex.common.util.ResourceUtil
import com.velvatra.lux.utils.LuxScreenUtil

internal fun View.easyBackground(
    topLeft: Float,
    topRight: Float,
    bottomLeft: Float,
    bottomRight: Float,
    @ColorRes
    colorResId: Int
) {
    background = GradientDrawable().apply {
        val topLeftRadius = LuxScreenUtil.dp2pxFloat(topLeft)
        val topRightRadius = LuxScreenUtil.dp2pxFloat(topRight)
        val bottomLeftRadius = LuxScreenUtil.dp2pxFloat(bottomLeft)
        val bottomRightRadius = LuxScreenUtil.dp2pxFloat(bottomRight)
        // GradientDrawable reads radii as x,y pairs going clockwise from the top-left corner, so
        // bottom-right comes before bottom-left.
        cornerRadii = floatArrayOf(
            topLeftRadius, topLeftRadius,
            topRightRadius, topRightRadius,
            bottomRightRadius, bottomRightRadius,
            bottomLeftRadius, bottomLeftRadius
        )

        setColor(ResourceUtil.getColor(colorResId))
    }
}
