/*
 * Forwards icon-font application for a TextView to IconFontUtils, with one overload for an integer
 * code and one for a string. Each overload returns early when PatchDispatcher reports isSupported;
 * otherwise the delegate call sits between AppMethodBeat.i and o calls that use the same id.
 */
package com.ixrovio.lux.util

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.velvatra.avenger.base.PatchDispatcher

object LuxIconFontUtils {
    fun applyIconFont(textView: TextView, unicodeCode: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(textView, unicodeCode), this, false, 6736, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8953);
        IconFontUtils.applyIconFont(textView, unicodeCode);
        AppMethodBeat.o(8953);
    }

    fun applyIconFont(textView: TextView, unicodeCode: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(textView, unicodeCode), this, false, 6736, 1).isSupported) {
            return
        }
        AppMethodBeat.i(8955);
        IconFontUtils.applyIconFont(textView, unicodeCode);
        AppMethodBeat.o(8955);
    }
}
