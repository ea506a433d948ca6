/*
 * Clickable text span that passes the tapped view and its uid to an optional listener. It leaves
 * the link text without an underline.
 */
package com.bx.im.group.viewholder

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ATMsgClickableSpan internal constructor(private val uid: String?, private val clickListener: ATMsgClickListener?) : ClickableSpan() {
    override fun onClick(widget: View) {
        clickListener?.onAtClick(widget, uid)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }

}
