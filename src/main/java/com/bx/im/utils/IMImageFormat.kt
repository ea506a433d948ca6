/*
 * Passes an IM image URL to UrlFormat.resizeUrlIfNeeded with 160 by 160 as the size arguments,
 * returning an empty string for null so callers always get a non-null String.
 */
package com.bx.im.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.image.crop.UrlFormat

/**
 * 统一处理IM SDK的图片
 */
object IMImageFormat {

    @JvmStatic
    fun formatImageUrl(url: String?): String {
        AppMethodBeat.i(50191)

        if (url != null) {
            val s = UrlFormat.resizeUrlIfNeeded(url, 160, 160)
            AppMethodBeat.o(50191)
            return s
        }

        AppMethodBeat.o(50191)
        return ""
    }
}
