/*
 * Parses a color string into an ARGB int. Null, empty or unparseable input gives the default,
 * which is null unless one is supplied.
 */
package com.velvatra.util.base

import android.graphics.Color
import android.text.TextUtils
import androidx.annotation.CheckResult
import androidx.annotation.Nullable
import com.bx.soraka.trace.core.AppMethodBeat

@CheckResult
@Nullable
@JvmOverloads
fun parseColorOrDefault(colorString: String?, defaultColor: Int? = null): Int? {
    AppMethodBeat.i(10341)
    if (TextUtils.isEmpty(colorString)) {
        AppMethodBeat.o(10341)
        return defaultColor
    }
    // Any exception from parseColor yields the default, and finally runs the matching
    // AppMethodBeat.o on both paths.
    return try {
        Color.parseColor(colorString!!)
    } catch (ex: Exception) {
        defaultColor
    } finally {
        AppMethodBeat.o(10341)
    }
}
