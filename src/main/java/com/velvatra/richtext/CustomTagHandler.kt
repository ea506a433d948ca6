/*
 * Returns false for every tag, so no tag gets special handling here.
 */
package com.velvatra.richtext

import android.text.Editable
import org.xml.sax.XMLReader

/**
 * 直播间富文本消息的标签处理：消息只用 Html 认识的标签，所以每个标签都交给默认规则
 */
class CustomTagHandler : HtmlParser.TagHandler {

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader): Boolean = false
}
