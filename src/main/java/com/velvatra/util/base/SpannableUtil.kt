package com.velvatra.util.base

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan

/**
 * Spans for plain text.
 */
object SpannableUtil {

    /**
     * The text with the first occurrence of keyword at or after start in the given colour; the
     * text unchanged when it has none.
     */
    @JvmStatic
    fun highlightKeyword(text: String, keyword: String, color: Int, start: Int): SpannableString {
        val spannable = SpannableString(text)
        val index = if (keyword.isEmpty()) -1 else text.indexOf(keyword, start)
        if (index >= 0) {
            spannable.setSpan(ForegroundColorSpan(color), index, index + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /**
     * The text with every occurrence of each keyword in the given colour (an empty text for null).
     */
    @JvmStatic
    fun highlightKeywords(text: String?, keywords: List<String>, color: Int): SpannableString {
        val spannable = SpannableString(text.orEmpty())
        for (keyword in keywords) {
            var index = if (keyword.isEmpty()) -1 else spannable.indexOf(keyword)
            while (index >= 0) {
                spannable.setSpan(ForegroundColorSpan(color), index, index + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                index = spannable.indexOf(keyword, index + keyword.length)
            }
        }
        return spannable
    }

    /** Underlines the range [start, end) of the text. */
    @JvmStatic
    fun addUnderline(spannable: SpannableString, start: Int, end: Int) {
        spannable.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
