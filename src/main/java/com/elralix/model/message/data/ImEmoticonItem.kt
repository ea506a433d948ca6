/*
 * Serializable emoticon with its ids, code, GIF and image URLs, tab id and sort order.
 */
package com.elralix.model.message.data

import java.io.Serializable

class ImEmoticonItem : Serializable {
    var emojiId: String? = ""

    var name: String? = ""

    var code: String? = ""

    var gifUrl: String? = ""

    var imgUrl: String? = ""

    var tabId: Int? = null

    var sortId: Int = 0

    var emojiIsActive: Int = 0

    /**
     * Only the exact value 1 enables it, so the default 0 means disabled.
     */
    val isEnable: Boolean
        get() = emojiIsActive == 1
}
