/*
 * Adapts the app's TagHandler to Html.TagHandler and parses with Html.fromHtml in legacy mode. A
 * null source is parsed as empty text.
 */
package com.velvatra.richtext

import android.text.Editable
import android.text.Html
import android.text.Spanned
import org.xml.sax.XMLReader

/**
 * 把 html 文本解析成带样式的文字；tagHandler 先看每个标签，不处理的按 Html 的默认规则显示
 */
object HtmlParser {

    /**
     * 返回 true 表示这个标签已经处理
     */
    fun interface TagHandler {
        fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader): Boolean
    }

    @JvmStatic
    fun fromHtml(source: String?, imageGetter: Html.ImageGetter?, tagHandler: TagHandler?): Spanned {
        // With no tagHandler, Html receives a null handler.
        val handler = tagHandler?.let {
            Html.TagHandler { opening, tag, output, xmlReader -> it.handleTag(opening, tag, output, xmlReader) }
        }
        // Legacy mode puts two newlines between block-level elements.
        return Html.fromHtml(source ?: "", Html.FROM_HTML_MODE_LEGACY, imageGetter, handler)
    }
}
