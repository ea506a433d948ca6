/*
 * Keeps both selection ends out of the inside of spans of spanClass: when either end moves into
 * such a span, a second setSelection call pushes it to the nearer boundary. Each end is handled on
 * its own, and only the first matching span found is used.
 */
package com.bx.im.group.at.watcher

import android.text.Selection
import android.text.Spannable
import kotlin.math.abs
import kotlin.reflect.KClass

open class SelectionSpanWatcher<T : Any>(private val spanClass: KClass<T>) : SpanWatcherAdapter() {
    private var lastSelectionStart = 0
    private var lastSelectionEnd = 0
    override fun onSpanChanged(text: Spannable, what: Any, ostart: Int, oend: Int, nstart: Int, nend: Int) {
        // The new end is recorded first, so a repeated event at the same position is ignored.
        if (what === Selection.SELECTION_END && lastSelectionEnd != nstart) {
            lastSelectionEnd = nstart
            text.getSpans(nstart, nend, spanClass.java).firstOrNull()?.let {
                val start = text.getSpanStart(it)
                val end = text.getSpanEnd(it)

                // With a span from 5 to 10, an end moved to 7 snaps to 5 and one moved to 8 snaps
                // to 10; equal distances pick the span end.
                val neededEnd = if (abs(lastSelectionEnd - end) <= abs(lastSelectionEnd - start)) {
                    end
                } else {
                    start
                }
                Selection.setSelection(text, Selection.getSelectionStart(text), neededEnd)
            }
        }

        if (what === Selection.SELECTION_START && lastSelectionStart != nstart) {
            lastSelectionStart = nstart
            text.getSpans(nstart, nend, spanClass.java).firstOrNull()?.let {
                val start = text.getSpanStart(it)
                val end = text.getSpanEnd(it)

                val neededStart = if (abs(lastSelectionStart - end) <= abs(lastSelectionStart - start)) {
                    end
                } else {
                    start
                }
                Selection.setSelection(text, neededStart, Selection.getSelectionEnd(text))
            }
        }
    }

}
