/*
 * Keeps a history of the last ten recorded route postcards, newest first, and renders them as one
 * text block. shouldRecord filters out the "arouter" group and ignored paths, addRecord inserts
 * and trims, and getRecentText reads the deque in order.
 */
package com.bx.container.route

import com.alibaba.android.arouter.facade.Postcard
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil
import java.util.concurrent.LinkedBlockingDeque

object RecentSchemeRecordUtil {

    /**
     * Head holds the newest entry, since addRecord inserts at the front.
     */
    val recentSchemes: LinkedBlockingDeque<String> = LinkedBlockingDeque<String>()
    private val ignoredPaths: List<String> = listOf(
        "/deal/pathReplace4String"
    )

    fun addRecord(path: String) {
        AppMethodBeat.i(27119)
        try {
            recentSchemes.addFirst(path)
            // Trims after inserting: adding an eleventh entry makes size 11, so the oldest one at
            // the tail is dropped, leaving ten.
            if (recentSchemes.size > 10) {
                recentSchemes.removeLast()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        LogUtil.e("RecentSchemeRecordUtil", path)
        AppMethodBeat.o(27119)
    }

    fun shouldRecord(postcard: Postcard): Boolean {
        AppMethodBeat.i(27118)
        // Postcards in the "arouter" group are never recorded.
        if ("arouter" == postcard.group) {
            AppMethodBeat.o(27118)
            return false
        }
        if (ignoredPaths.contains(postcard.path)) {
            AppMethodBeat.o(27118)
            return false
        }
        AppMethodBeat.o(27118)
        return true
    }

    fun getRecentText(): String {
        AppMethodBeat.i(27120)
        // Each entry is followed by a blank line; an empty deque yields "".
        val result = StringBuffer()
        for (recentItem in recentSchemes) {
            result.append(recentItem)
            result.append("\n\n")
        }
        val text = result.toString()
        AppMethodBeat.o(27120)
        return text
    }

}
