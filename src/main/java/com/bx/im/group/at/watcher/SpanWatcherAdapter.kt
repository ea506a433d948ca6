/*
 * Gives SpanWatcher empty callbacks so subclasses override only the events they need.
 */
package com.bx.im.group.at.watcher

import android.text.SpanWatcher
import android.text.Spannable

open class SpanWatcherAdapter : SpanWatcher {
    override fun onSpanAdded(text: Spannable, what: Any, start: Int, end: Int) {}

    override fun onSpanChanged(text: Spannable, what: Any, ostart: Int, oend: Int, nstart: Int, nend: Int) {}

    override fun onSpanRemoved(text: Spannable, what: Any, start: Int, end: Int) {}

}
