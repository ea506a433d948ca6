package com.ixrovio.beauty.utils

import com.bx.soraka.Soraka

object SorakaUtil {
    /**
     * Both reports share the beauty tag and differ only in event name.
     */
    fun reportPreload(reason: String, map: Map<String, String>?) {
        Soraka.c(Soraka.a, "beauty", "preload", reason, null, map, 8, null)
    }

    fun reportDownload(reason: String, map: Map<String, String>?) {
        Soraka.c(Soraka.a, "beauty", "download", reason, null, map, 8, null)
    }
}
