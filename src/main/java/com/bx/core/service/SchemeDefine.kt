/*
 * Builds links in the app's own scheme, such as plain, npage and push links, and the query string
 * that wraps a web URL for an H5 page. In that query, the target URL is percent-encoded into a url
 * parameter after the hide-nav flag and any extra parameters. The Uri helpers return null for
 * blank input instead of parsing it.
 */
package com.bx.core.service

import android.net.Uri

interface SchemeDefine {

    val scheme: String

    fun getSchemePrefix(): String = "$scheme://"

    /** The scheme link of a path with its query: buildSchemeUrl("a/b", "?c=1") is "scheme://a/b?c=1". */
    fun buildSchemeUrl(url: String, params: String?): String = getSchemePrefix() + url + (params ?: "")

    /** Where a scheme link with no path leads: the app's main screen. */
    fun getDefaultPath(): String = "/main/entry"

    /**
     * Returns null when the url is blank or the key is null; otherwise Uri does the lookup.
     */
    fun getQueryParameter(url: String?, key: String?): String? =
        if (url.isNullOrBlank() || key == null) null else Uri.parse(url).getQueryParameter(key)

    fun parseHost(url: String?): String? = if (url.isNullOrBlank()) null else Uri.parse(url).host

    fun parsePath(url: String?): String? = if (url.isNullOrBlank()) null else Uri.parse(url).path

    fun getSchemeUrl(path: String?): String? {
        if (path.isNullOrBlank()) {
            return path
        }
        return "$scheme://$path"
    }

    fun getNpageUrl(path: String?): String? {
        if (path.isNullOrBlank()) {
            return path
        }
        return "$scheme://npage" + withPrefix(path)
    }

    fun getPushUrl(): String {
        return "$scheme://webpage/push"
    }

    fun getHideNavBarQuery(): String {
        return "?yppHideNavBar=1"
    }

    /**
     * For example, ("u", "a=1") gives "?a=1&url=u", and a blank h5Param gives "?url=u". The url is
     * always passed through Uri.encode.
     */
    fun buildUrlWithParams(url: String, h5Param: String?): String {
        val queryParams = if (h5Param.isNullOrBlank()) {
            "?url=${Uri.encode(url)}"
        } else {
            "${withPrefix(h5Param, "?")}&url=${Uri.encode(url)}"
        }
        return queryParams
    }

    /**
     * Unlike the other builders, a null or blank url yields null here rather than being returned
     * as is. The leading "?" is stripped so the pieces join with "&".
     */
    fun getFullUrl(url: String?, h5QueryParam: String?): String? {
        if (url.isNullOrBlank()) {
            return null
        }
        // For example, getFullUrl("u", "a=1") gives "?yppHideNavBar=1&a=1&url=u".
        return getHideNavBarQuery() + "&" + buildUrlWithParams(url, h5QueryParam).removePrefix("?")
    }

}
