package com.bx.im.utils

import android.net.Uri

/**
 * A link's domain, as the chat's allow list names domains.
 */
object HostUtils {

    /**
     * The url's host cut to its last [dots] + 1 labels: "https://m.site1.example/a" with 1 gives
     * "site1.example"; null when the url has no host.
     */
    @JvmStatic
    fun getHost(url: String?, dots: Int): String? {
        val host = url?.let { Uri.parse(it).host } ?: return null
        val labels = host.split(".")
        return labels.takeLast(dots + 1).joinToString(".")
    }
}
