/*
 * Handles delete so that a bound span ending at the cursor is selected as a whole rather than
 * trimmed.
 */
package com.bx.im.group.at

import android.text.Selection
import android.text.Spannable
import com.bx.im.group.at.span.DataBindingSpan

object KeyCodeDeleteHelper {

    fun deleteBindingSpan(text: Spannable): Boolean {
        val selectionStart = Selection.getSelectionStart(text)
        val selectionEnd = Selection.getSelectionEnd(text)

        // Picks the first DataBindingSpan whose end is exactly at the selection start.
        text.getSpans(selectionStart, selectionEnd, DataBindingSpan::class.java)
                .find { span -> text.getSpanEnd(span) == selectionStart }
                ?.apply {

                    // Only a collapsed caret returns true. An existing selection is still widened
                    // to the span, but the method returns false.
                    val isAtEnd = selectionStart == selectionEnd

                    Selection.setSelection(
                            text, text.getSpanStart(this),
                            text.getSpanEnd(this)
                    )

                    return isAtEnd
                }

        return false

    }

}
