package com.velvatra.android.h5container.util

import android.content.res.Resources

/**
 * Sizes the container hands a page: device pixels turned into the dp a page lays out in.
 */
object H5DisplayUtil {
    @JvmStatic
    fun toDip(px: Int): Int = (px / Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /** The device pixels of a size in dp. */
    @JvmStatic
    fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
