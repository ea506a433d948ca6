package com.velvatra.android.h5container.util

import android.net.Uri
import android.os.Bundle
import com.alibaba.fastjson.JSON

/**
 * Reads the parameters of page links and scheme links into bundles.
 */
object H5CommonUtil {

    /** Each query parameter of the link, by name; an unparsable link gives an empty bundle. */
    @JvmStatic
    fun parseUrlParams(url: String?): Bundle {
        val bundle = Bundle()
        if (url.isNullOrEmpty()) return bundle
        try {
            val uri = Uri.parse(url)
            if (uri.isHierarchical) {
                for (name in uri.queryParameterNames) {
                    bundle.putString(name, uri.getQueryParameter(name))
                }
            }
        } catch (e: Exception) {
        }
        return bundle
    }

    @JvmStatic
    fun getUrlParams(url: String?): Bundle = parseUrlParams(url)

    @JvmStatic
    fun parseParams(url: String?): Bundle = parseUrlParams(url)

    /** A scheme link's parameters, the page address it names under "url" among them. */
    @JvmStatic
    fun parseSchemeParams(url: String?): Bundle = parseUrlParams(url)

    /** An http link: the link itself under "url", and its query parameters. */
    @JvmStatic
    fun parseHttpUrlParams(url: String?): Bundle {
        val bundle = parseUrlParams(url)
        bundle.putString("url", url)
        return bundle
    }

    /** The JSON object a link carries in its _schemeArgs_ parameter; empty when there is none. */
    @JvmStatic
    fun parseSchemeArgs(args: String?): Map<String, Any?> {
        if (args.isNullOrEmpty()) return emptyMap()
        return try {
            JSON.parseObject(args) ?: emptyMap()
        } catch (e: Exception) {
            emptyMap()
        }
    }
}
