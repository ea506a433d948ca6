/*
 * Editable factory that attaches the given NoCopySpan objects to every editable it creates.
 */
package com.bx.im.group.at

import android.text.Editable
import android.text.NoCopySpan
import android.text.SpannableStringBuilder
import android.text.Spanned

class NoCopySpanEditableFactory(private vararg val spans: NoCopySpan) : Editable.Factory() {
    override fun newEditable(source: CharSequence): Editable {
        val editable = SpannableStringBuilder.valueOf(source)

        // Each span covers the whole source, and its inclusive flags let it grow with text
        // inserted at either end.
        spans.forEach { span ->
            editable.setSpan(span, 0, source.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        }
        return editable
    }
}
