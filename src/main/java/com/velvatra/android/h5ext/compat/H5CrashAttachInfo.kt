/*
 * Holds two optional crash-annotation strings and renders them as "=" followed by "name:value,"
 * for each non-empty one.
 */
package com.velvatra.android.h5ext.compat

import android.text.SpannableStringBuilder

import com.bx.soraka.trace.core.AppMethodBeat

data class H5CrashAttachInfo(
        var webDirSuffix: String? = "",
        var renderDetail: String? = ""
) {
    override fun toString(): String {
        AppMethodBeat.i(11539)
        val builder = SpannableStringBuilder("=")

        // Example: webDirSuffix "a" with renderDetail null gives "=webDirSuffix:a,"; both empty
        // gives just "=".
        if (!webDirSuffix.isNullOrEmpty()) {
            builder.append("webDirSuffix:" + webDirSuffix + ",")
        }
        if (!renderDetail.isNullOrEmpty()) {
            builder.append("renderDetail:" + renderDetail + ",")
        }
        AppMethodBeat.o(11539)
        return builder.toString()
    }
}
