/*
 * A text view that centres its text and limits it to one line.
 */
package com.velvatra.lux.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** A small label: one line of centred text. */
class LuxLabelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Runs after the superclass constructor, so it overrides any gravity or maxLines set in XML.
     */
    init {
        gravity = Gravity.CENTER
        maxLines = 1
    }
}
