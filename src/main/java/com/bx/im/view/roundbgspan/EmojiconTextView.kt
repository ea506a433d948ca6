/*
 * Shows text run through MoonUtil.replaceAlignMid when emotionEnabled is set, or as a
 * SpannableString copy otherwise; null or empty text goes straight to the base TextView.
 */
package com.bx.im.view.roundbgspan

import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.bx.im.emoji.MoonUtil
import com.bx.soraka.trace.core.AppMethodBeat

open class EmojiconTextView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    /**
     * Read on every setText call, so changing it affects only text set afterwards.
     */
    var emotionEnabled = false


    init {
        AppMethodBeat.i(50454)
        AppMethodBeat.o(50454)
    }

    override fun setText(charSequence: CharSequence?, bufferType: TextView.BufferType) {
        AppMethodBeat.i(50453)
        if (charSequence.isNullOrEmpty()) {
            super.setText(charSequence, bufferType)
        } else {
            // Only the string form goes to MoonUtil, so spans already on the input are not carried
            // into that branch.
            val spannableString =
                if (emotionEnabled) MoonUtil.replaceAlignMid(context, charSequence.toString())
                else SpannableString(charSequence)

            super.setText(spannableString, bufferType)
        }
        AppMethodBeat.o(50453)
    }

}
