package com.velvatra.android.h5container.util

import android.webkit.MimeTypeMap

/**
 * The MIME type of a file, by its extension (or a path ending in one).
 */
object MimeTypeMapUtils {
    @JvmStatic
    fun getMimeType(pathOrExtension: String?): String {
        val extension = pathOrExtension?.substringBefore('?')?.substringAfterLast('.')?.lowercase() ?: ""
        return when (extension) {
            "js" -> "application/javascript"
            "css" -> "text/css"
            "html", "htm" -> "text/html"
            "json" -> "application/json"
            "svg" -> "image/svg+xml"
            else -> MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "application/octet-stream"
        }
    }
}
