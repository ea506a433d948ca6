package com.velvatra.webcs.widget

import com.velvatra.webcs.emoji.Emoji

/**
 * Told when an emoji or the delete key of the emoji panel is tapped.
 */
internal interface EmojiClickListener {
    fun onEmojiClick(emoji: Emoji)

    fun onDeleteClick()
}
