package com.velvatra.android.keyboard

import android.graphics.Rect
import android.view.View

/**
 * Tells its listeners when the soft keyboard opens (with its height) and closes, from how much of
 * the window the keyboard covers as the view's layout changes.
 */
class SoftKeyboardStateHelper(private val rootView: View) {

    interface SoftKeyboardStateListener {
        fun onSoftKeyboardOpened(keyboardHeightInPx: Int)

        fun onSoftKeyboardClosed()
    }

    private val listeners = ArrayList<SoftKeyboardStateListener>()
    private var opened = false

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = Rect()
            rootView.getWindowVisibleDisplayFrame(visible)
            val covered = rootView.rootView.height - visible.bottom
            // More than a sixth of the screen covered counts as the keyboard, not a system bar.
            if (!opened && covered > rootView.rootView.height / 6) {
                opened = true
                listeners.toList().forEach { it.onSoftKeyboardOpened(covered) }
            } else if (opened && covered <= rootView.rootView.height / 6) {
                opened = false
                listeners.toList().forEach { it.onSoftKeyboardClosed() }
            }
        }
    }

    fun addSoftKeyboardStateListener(listener: SoftKeyboardStateListener) {
        listeners.add(listener)
    }
}
