/*
 * Reads the bundled asset emoji/emoji.xml as a SAX stream and turns each Emoticon element into an
 * Entry. Each Catalog element sets the folder title used by the Emoticon elements after it. Every
 * Entry goes to emojiListener, and entries under the default catalog also go to
 * defaultEmojiListener. Set both listeners before calling loadEmojiConfig, because entries are
 * pushed out during parsing and are not kept.
 */
package com.bx.im.resource.emoji

import android.content.Context
import com.bx.im.emoji.Entry
import com.bx.im.utils.AssetsUtils
import com.bx.soraka.trace.core.AppMethodBeat
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/**
 * Description:解析逻辑使用自己定制的解析器
 * 文件分析的层级：Catalog => Emoticon => File
 **/
class EmojiEntryLoader : DefaultHandler() {
    /**
     * Stays empty until the first Catalog element, so an Emoticon that comes before any Catalog
     * gets the path emoji//File.
     */
    private var catalogTitle = ""
    var emojiListener: ((Entry) -> Unit)? = null
    var defaultEmojiListener: ((Entry) -> Unit)? = null

    fun loadEmojiConfig(context: Context) {
        AppMethodBeat.i(49243)
        AssetsUtils.parseAssetXml(context, "emoji/emoji.xml", this)
        AppMethodBeat.o(49243)
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        AppMethodBeat.i(49244)
        if (attributes == null) {
            AppMethodBeat.o(49244)
            return
        }
        if (localName == "Catalog") {
            catalogTitle = attributes.getValue(uri, "Title")
        } else if (localName == "Emoticon") {
            val key = attributes.getValue(uri, "Tag")
            val fileName = attributes.getValue(uri, "File")
            // For example, Title default and File a.png give emoji/default/a.png.
            val path = "emoji/$catalogTitle/$fileName"
            val entry = Entry(key, path)
            emojiListener?.invoke(entry)
            if (catalogTitle == "default") {
                defaultEmojiListener?.invoke(entry)
            }
        }
        AppMethodBeat.o(49244)
    }

    companion object
}
