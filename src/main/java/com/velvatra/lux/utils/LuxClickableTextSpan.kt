/*
 * Clickable span that forwards taps to an optional listener and paints its text in a fixed colour.
 */
package com.velvatra.lux.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.annotation.ColorInt

class LuxClickableTextSpan constructor(var mListener: View.OnClickListener?,@ColorInt var mColor: Int) : ClickableSpan() {

    override fun onClick(widget: View) {
        var listener=mListener;
        listener?.onClick(widget)
    }

    /**
     * Without a super call, the platform link colour and underline give way to mColor with no
     * underline or shadow.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = mColor
        ds.isUnderlineText = false
        ds.clearShadowLayer()
    }
}
