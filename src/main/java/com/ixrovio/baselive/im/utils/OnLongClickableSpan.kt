/*
 * Subclasses supply both onClick, still abstract from ClickableSpan, and onLongClick.
 */
package com.ixrovio.baselive.im.utils

import android.text.style.ClickableSpan
import android.view.View

/**
 * 既能点击又能长按的文字；长按由文字所在的视图转交
 */
abstract class OnLongClickableSpan : ClickableSpan() {
    abstract fun onLongClick(view: View)
}
