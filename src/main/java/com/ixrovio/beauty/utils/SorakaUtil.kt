/*
 * Thin wrappers passing a reason and optional extra map to Soraka.error under "beauty", as
 * "preload" or "download".
 */
package com.ixrovio.beauty.utils

import com.bx.soraka.Soraka

object SorakaUtil {
    fun reportPreload(reason: String, map: Map<String, String>?) {
        Soraka.error("beauty", "preload", reason, ext = map)
    }

    fun reportDownload(reason: String, map: Map<String, String>?) {
        Soraka.error("beauty", "download", reason, ext = map)
    }
}
