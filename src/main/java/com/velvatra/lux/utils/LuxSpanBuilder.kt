package com.velvatra.lux.utils

import android.text.Spannable
import android.text.SpannableString
import android.view.View
import androidx.annotation.ColorInt

/** One piece of text and its span: [setClickSpan] makes the whole piece clickable in a colour. */
class LuxSpanBuilder(private val text: CharSequence?) {

    private var span: Any? = null

    fun setClickSpan(onClick: (View) -> Unit, @ColorInt color: Int): LuxSpanBuilder {
        span = LuxClickableTextSpan(View.OnClickListener(onClick), color)
        return this
    }

    fun build(): CharSequence {
        val result = SpannableString(text ?: "")
        span?.let { result.setSpan(it, 0, result.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
        return result
    }
}
