/*
 * Builds three GradientDrawable shapes for the live room in code: an outline with rounded corners
 * and a transparent fill, a filled background rounded only at the top, and a filled badge with a
 * stroke. Sizes come from LuxScreenUtil dp conversion or dimension resources, and colors come from
 * ResourceUtil. When PatchDispatcher supplies no result, each call builds a fresh drawable, so a
 * caller can change its copy without affecting others.
 */
package com.ixrovio.live.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * Description:直播间通过代码动态创建drawable
 */
object LiveDrawableHelper {
    /**
     * 创建带描边的圆角矩形
     */
    fun createStrokeDrawable(): GradientDrawable {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6270, 0)
        if (result.isSupported) {
            return result.result as GradientDrawable
        }
        AppMethodBeat.i(59379)
        val drawable = GradientDrawable().apply {
            // setStroke takes whole pixels, so the 0.6dp width becomes whatever integer dpToPx
            // returns.
            setStroke(
                LuxScreenUtil.dpToPx(0.6f),
                ResourceUtil.getColor(R.color.live_FA864E)
            )
            cornerRadius = LuxScreenUtil.dpToPx(8f).toFloat()
            // The transparent fill leaves only the outline visible.
            setColor(Color.TRANSPARENT)
        }
        AppMethodBeat.o(59379)
        return drawable
    }

    /**
     * 创建顶部圆角的填充矩形
     */
    fun createTopRoundedDrawable(): GradientDrawable {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6270, 1)
        if (result.isSupported) {
            return result.result as GradientDrawable
        }
        AppMethodBeat.i(59380)
        val radius = LuxScreenUtil.dpToPxFloat(16f).toFloat()
        val drawable = GradientDrawable().apply {
            setColor(
                ResourceUtil.getColor(R.color.live_F2111111)
            )
            // cornerRadii holds four x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left. Only the top two corners get the 16dp radius, and the bottom corners
            // stay square.
            cornerRadii = floatArrayOf(
                radius, radius,
                radius, radius,
                0f, 0f,
                0f, 0f
            )
        }
        AppMethodBeat.o(59380)
        return drawable
    }

    /**
     * 创建带描边的圆角填充矩形
     */
    fun createBadgeDrawable(): GradientDrawable {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6270, 2)
        if (result.isSupported) {
            return result.result as GradientDrawable
        }
        AppMethodBeat.i(59381)
        val drawable = GradientDrawable().apply {
            setColor(
                ResourceUtil.getColor(R.color.live_FF5245)
            )
            // Here the stroke width and corner radius come from dimension resources, which
            // getDimensionPixelSize returns as whole pixels.
            val strokeWidth = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_2)
            setStroke(strokeWidth, ResourceUtil.getColor(R.color.live_FFDE9E))
            cornerRadius = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_24).toFloat()
        }
        AppMethodBeat.o(59381)
        return drawable
    }
}
