/*
 * Rewrites URLs that contain a retired host name so they point at its replacement host. It uses
 * one table of old host to new host, and transformUrl walks that table and logs the URL before and
 * after.
 */
package com.bx.repository.util

import com.velvatra.util.log.LogUtil

/**
 * 部分域名已变更
 * 新旧域名转换工具类，以旧域名为key，新域名为value
 */
object H5TransformUtil {

    /**
     * Mutable map exposed to Java as a static field, so entries changed at runtime affect the next
     * transformUrl call.
     */
    @JvmField
    val hostMap = hashMapOf(
        "h5.legacy-a.example" to "h5.newsite.example",
        "h5.legacy-b.example" to "h5.newsite.example",
        "ulink.legacy-a.example" to "ulink.newsite.example",
        "activity.legacy-a.example" to "activity.newsite.example",
        "activity.legacy-b.example" to "activity.newsite.example",
        "web.legacy-b.example" to "web.newsite.example",
        "web.legacy-a.example" to "web.newsite.example",
        "play.legacy-b.example" to "play.newsite.example",
        "play.legacy-a.example" to "play.newsite.example",
        "kefu.legacy-b.example" to "kefu.newsite.example",
        "g.static-legacy.example" to "g.newsite.example",
        "img.static-legacy.example" to "img.newsite.example",
        "p6.legacy-c.example" to "p6.newsite.example",
        "h5.legacy-d.example" to "h5.newsite.example",
        "web.legacy-d.example" to "web.newsite.example")

    fun transformUrl(originURL: String?): String? {
        LogUtil.d("H5TransformUtil", "originURL: $originURL")
        var adaptedURL: String? = originURL
        // Null or blank input, such as "  ", is returned unchanged.
        if (adaptedURL.isNullOrBlank()) return originURL
        hostMap.keys.forEach {
            // Matching is by substring anywhere in the URL, not just the host part, and replace
            // changes every occurrence of that old host.
            if (adaptedURL!!.contains(it)) {
                LogUtil.d("H5TransformUtil", "do transform")
                adaptedURL = adaptedURL!!.replace(it, hostMap[it] ?: "")
            }
        }
        LogUtil.d("H5TransformUtil", "adaptedURL: $adaptedURL")
        return adaptedURL
    }
}
