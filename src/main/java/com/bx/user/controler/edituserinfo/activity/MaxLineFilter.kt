/*
 * Input filter that rejects an edit once the newlines already in the field plus those in the
 * inserted text reach maxLine, calling onReachMax on each rejection.
 */
package com.bx.user.controler.edituserinfo.activity

import android.text.InputFilter
import android.text.Spanned

class MaxLineFilter(val maxLine: Int,
                    val onReachMax: (() -> Unit)? = null) : InputFilter {

    companion object {}

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        source?.let {
            var lineCount = 0
            dest?.forEach {
                if (it == '\n'){
                    lineCount++
                }
            }
            source.forEach {
                if (it == '\n'){
                    lineCount++
                }
            }
            // Returning "" drops the insertion and null keeps it. For example, with maxLine 3 and
            // two newlines in dest, pasting "a\nb" makes the count 3, so the paste is rejected.
            if (lineCount >= maxLine) {
                onReachMax?.invoke()
                return ""
            }
            return null
        }
        return null
    }

}
