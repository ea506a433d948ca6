/*
 * Watches span changes and, once a DirtySpan reports its text edited, removes every span over that
 * range that removePredicate accepts, which may include the dirty span itself.
 */
package com.bx.im.group.at.watcher

import android.text.Spannable
import com.bx.im.group.at.span.DirtySpan

open class DirtySpanWatcher(private val removePredicate: (o: Any) -> Boolean) : SpanWatcherAdapter() {
    override fun onSpanChanged(text: Spannable, what: Any, ostart: Int, oend: Int, nstart: Int, nend: Int) {
        if (what is DirtySpan) {
            if (what.isDirty(text)) {
                text.getSpans(text.getSpanStart(what), text.getSpanEnd(what), Any::class.java)
                        .filter { o -> removePredicate.invoke(o) }
                        .forEach(text::removeSpan)
            }
        }
    }
}
