/*
 * Colors one stretch of a string: from its first digit to its last digit, in a single foreground
 * color, so any non-digit characters between those two digits get the color too.
 */
package com.bx.user.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.velvatra.lux.utils.resColor
import java.util.regex.Pattern

/**
 * Function : 富文本操作
 */
object SpanStringUtils {
    /**
     * The one-character string is never empty, so "[0-9]*" matches only when the character is an
     * ASCII '0' to '9'.
     */
    private fun isDigitChar(it: Char): Boolean {
        AppMethodBeat.i(18019);
        val matcher = Pattern.compile("[0-9]*").matcher(it.toString())
        val b = matcher.matches()
        AppMethodBeat.o(18019)
        return b
    }

    /**
     * Returns null for null or empty input, and an uncolored SpannableString when there is no
     * digit. Example: "a12b3c" gives first 1 and last 4, so the span covers "12b3".
     */
    fun highlightDigits(content: String?, @ColorInt color: Int = resColor(R.color.z)): SpannableString? {
        AppMethodBeat.i(18017);
        if (content.isNullOrEmpty()) {
            AppMethodBeat.o(18017)
            return null
        }
        val string = SpannableString(content)
        val firstIndex = content.indexOfFirst {
            isDigitChar(it)
        }
        val lastIndex = content.indexOfLast {
            isDigitChar(it) 
        }
        // 没有数字时不设置 span
        if (firstIndex >= 0) {
            // The span end is exclusive, so lastIndex + 1 takes in the last digit itself.
            string.setSpan(ForegroundColorSpan(color), firstIndex, lastIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        AppMethodBeat.o(18017);
        return string
    }
}
