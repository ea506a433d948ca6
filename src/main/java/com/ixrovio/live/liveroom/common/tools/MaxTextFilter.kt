/*
 * Limits text input to maxLength UTF-16 chars. filter measures what is left of the old text after
 * removing the replaced range, plus the new input. Input within the limit passes through, except
 * that a lone newline is dropped. Overlong input goes to trimToLength, which cuts at a code-point
 * boundary and keeps only the part past the retained text.
 */
package com.ixrovio.live.liveroom.common.tools

import android.text.InputFilter
import android.text.Spanned
import android.text.SpannedString
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.select
import com.velvatra.avenger.base.PatchDispatcher

class MaxTextFilter constructor(maxTextLength: Int) : InputFilter.LengthFilter(maxTextLength) {
    private val maxLength: Int = maxTextLength

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(source, start, end, dest, dstart, dend), this, false, 3529, 0)
        if (patchResult.isSupported) {
            return patchResult.result as CharSequence?
        }
        AppMethodBeat.i(34113)
        // The input is counted as if appended after dest, with the replaced range dstart..dend removed.
        val kept = dest?.removeRange(dstart, dend)
        val text = "$kept$source"
        val cs = if (text.length > maxLength) {
            trimToLength(text, kept?.let { SpannedString(it) })
        } else {
            // Returning source unchanged accepts it, while returning "" rejects a single typed
            // newline.
            select(source == "\n", "", source)
        }
        AppMethodBeat.o(34113)
        return cs
    }


    private fun trimToLength(s: String, spanned: Spanned?): CharSequence {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(s, spanned), this, false, 3529, 1)
        if (patchResult.isSupported) {
            return patchResult.result as CharSequence
        }
        AppMethodBeat.i(34115)
        val maxCp = maxLength
        // text is longer than maxLength here, so the range 0..maxLength is valid. If a cut at
        // maxLength would split a surrogate pair, the end falls back one code point. For example,
        // with kept "ab", source one emoji (two chars) and limit 3, the cut lands at 2, out is
        // "ab" and "" is returned, so the emoji is dropped whole.
        val endCp: Int = s.codePointCount(0, maxCp)
        val endIdx: Int = s.offsetByCodePoints(0, endCp).let { if (it > maxCp) s.offsetByCodePoints(0, endCp - 1) else it }
        val out  = s.substring(0, endIdx)
        val result = if (out.length > (spanned?.length ?: 0)) {
            out.substring(spanned?.length ?: 0, out.length)
        } else ""
        AppMethodBeat.o(34115)
        return result
    }
}
