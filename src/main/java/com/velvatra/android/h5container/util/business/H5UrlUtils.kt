/*
 * Resolves a local-load value for H5 pages from one of three sources, and the first that applies
 * wins: the bundle's "localload" string, then the "localload" entry parsed from the _schemeArgs_
 * query parameter of a URL stored under the bundle's other key, then the same lookup on sourceUrl.
 * A null bundle, missing data or any thrown error all give an empty string.
 */
package com.velvatra.android.h5container.util.business

import android.net.Uri
import android.os.Bundle

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.util.H5CommonUtil

object H5UrlUtils {
    /**
     * 提取localload字段
     */
    fun extractLocalLoadUrl(bundle: Bundle?, sourceUrl: String?): String {
        AppMethodBeat.i(11522)
        if (bundle == null) {
            AppMethodBeat.o(11522)
            return ""
        }

        var localLoadUrl = ""
        try {
            localLoadUrl = if (bundle.containsKey("localload")) {
                bundle.getString("localload") ?: ""
            } else if (bundle.containsKey("NTeRQWvye18AkPd6G")) {
                val url: String? = bundle.getString("NTeRQWvye18AkPd6G")
                getLocalLoadFromUrl(url)
            } else {
                getLocalLoadFromUrl(sourceUrl)
            }
        } catch (t: Throwable) {

        }
        AppMethodBeat.o(11522)
        return localLoadUrl
    }

    /**
     * 从url中提取localload字段
     */
    fun getLocalLoadFromUrl(url: String?): String {
        AppMethodBeat.i(11525)
        var localLoad = ""
        try {
            val uri = Uri.parse(url)
            val originalSchemeArgs = uri?.getQueryParameter("_schemeArgs_")
            val local = H5CommonUtil.parseSchemeArgs(originalSchemeArgs)
            // A non-String value here throws ClassCastException, which the catch turns into an
            // empty result.
            localLoad = local["localload"] as String? ?: ""

        } catch (e: Exception) {

        }
        AppMethodBeat.o(11525)
        return localLoad
    }
}
