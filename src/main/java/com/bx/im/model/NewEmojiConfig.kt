package com.bx.im.model

import java.io.Serializable

/**
 * One emoji of the downloaded emoji pack's config: its tag (the text that stands for it) and its
 * image file inside the pack's folder.
 */
class NewEmojiConfig : Serializable {
    var tag: String? = null
    var file: String? = null
}
