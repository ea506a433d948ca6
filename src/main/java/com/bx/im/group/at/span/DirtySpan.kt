/*
 * Lets a watcher ask a span whether its text was edited.
 */
package com.bx.im.group.at.span

import android.text.Spannable

/**
 * 会脏的span，目前只有@的时候需要
 */
interface DirtySpan {
    fun isDirty(text: Spannable): Boolean
}
