/*
 * Builds styled text in call order from plain pieces and pieces each wrapped whole in one span.
 */
package com.velvatra.lux.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder

internal class LuxMultiSpanBuilder {

    private val builder = SpannableStringBuilder()

    fun append(text: CharSequence?): LuxMultiSpanBuilder {
        builder.append(text ?: "")
        return this
    }

    fun appendSpan(text: CharSequence?, what: Any): LuxMultiSpanBuilder {
        val ss = SpannableString(text ?: "")
        // The span covers exactly the appended piece, and EXCLUSIVE_EXCLUSIVE keeps text inserted
        // at its edges out of it.
        ss.setSpan(what, 0, text?.length ?: 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(ss)
        return this
    }

    /**
     * Returns the live builder, so later appends also show up in the returned text.
     */
    fun build(): SpannableStringBuilder {
        return builder
    }


}
