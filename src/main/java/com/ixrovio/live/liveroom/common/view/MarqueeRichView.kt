package com.ixrovio.live.liveroom.common.view

import android.content.Context
import android.util.AttributeSet
import com.mivomex.common.view.MarqueeTextView
import com.velvatra.richtext.HtmlParser

/**
 * One-line scrolling text whose plain strings are read as the room's rich text (HTML tags, as
 * the notices' content comes).
 */
class MarqueeRichView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MarqueeTextView(context, attrs) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        val rich = if (text is String) HtmlParser.fromHtml(text, null, null) else text
        super.setText(rich, type)
    }
}
