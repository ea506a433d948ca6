package com.velvatra.webcs.emoji

import java.io.Serializable

/**
 * Emoji 图标
 */
internal data class EmojiIcon(val emojiId: String, val desc: String) : Emoji(), Serializable
