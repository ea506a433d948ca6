/*
 * Holds two string helpers that accept null and return "" for null or empty input. Each helper
 * first calls PatchDispatcher.dispatch and returns its result if supported; otherwise it runs its
 * own body between AppMethodBeat calls.
 */
package com.ixrovio.briralio.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

object XxqBriralioUtils {

    /**
     * 去掉下划线前缀
     * @param source String?
     * @return String
     */
    fun removeUnderscorePrefix(source: String?): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(source), this, false, 6520, 0)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(36991)
        // The result matches convertAlias. "x_y" becomes "y", and a string with no underscore is
        // returned whole.
        val dest = if (source.isNullOrEmpty()) {
            ""
        } else {
            source.substring(
                source.indexOf('_') + 1,
                source.length
            )
        }
        AppMethodBeat.o(36991)
        return dest
    }

    /**
     * 去掉协议前缀
     * @param source String?
     * @return String
     */
    fun stripProtocol(source: String?): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(source), this, false, 6520, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(36992)
        val dest = if (source.isNullOrEmpty()) {
            ""
        } else {
            source.substring(
                source.indexOf('/').let { if (it < 0) 0 else minOf(it + 2, source.length) },
                source.length
            )
        }
        AppMethodBeat.o(36992)
        return dest
    }

}
