/*
 * Implements the Method interface and returns a user's spannedName as the Spannable. It also holds
 * a delete-key listener that passes the EditText's text to KeyCodeDeleteHelper, and a predicate
 * that matches DirtySpan instances.
 */
package com.bx.im.group.at

import android.text.Spannable
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.bx.im.group.at.span.DirtySpan

object ATUtil : Method {
    fun toSpannable(user: User): Spannable = user.spannedName


    private class DeleteKeyListener : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                KeyCodeDeleteHelper.deleteBindingSpan((v as EditText).text)
            }
            // Returning false lets the EditText still handle the delete key itself.
            return false
        }
    }


    private object DirtySpanPredicate : (Any) -> Boolean {
        override fun invoke(span: Any) = span is DirtySpan
    }
}
