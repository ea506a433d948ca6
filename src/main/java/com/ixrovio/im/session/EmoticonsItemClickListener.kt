package com.ixrovio.im.session

import com.ixrovio.live.pages.api.bean.res.EmoticonsInfo

/**
 * Told when an emoticon of the chat's emoticon panel is tapped; the item is null when the tapped
 * row holds no emoticon.
 */
interface EmoticonsItemClickListener {
    fun onEmoticonClick(info: EmoticonsInfo?)
}
