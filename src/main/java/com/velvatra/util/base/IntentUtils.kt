/*
 * Reads a String extra from an Intent that may be null, falling back to the default and then to an
 * empty string, so callers never get null.
 */
package com.velvatra.util.base

import android.content.Intent
import com.bx.soraka.trace.core.AppMethodBeat

object IntentUtils {

    /**
     * 读取 intent 中 String 类型字段值
     */
    @JvmStatic
    @JvmOverloads
    fun getStringExtraOrDefault(intent: Intent?, key: String?, defaultValue: String? = null): String {
        AppMethodBeat.i(10608)
        val result = intent?.getStringExtra(key) ?: defaultValue ?: ""
        AppMethodBeat.o(10608)
        return result
    }

}
