package com.bx.im.emoji

import com.bx.core.base.list.adapter.IType
import com.bx.im.data.EmojiSearch

data class EmojiData(val emojiSearch: EmojiSearch) : IType {

    companion object {
        const val TYPE_FAVORITE = 1
        const val TYPE_RECENT_HIT = 2
    }

    /**
     * Set once from emojiSearch.type at construction, but getType reads emojiSearch.type directly.
     */
    var searchType: Int

    init {
        searchType = emojiSearch.type
    }

    // Favorite and recently hit emojis use the second item layout, everything else the first
    override fun getType(): Int {
        return when (emojiSearch.type) {
            0 -> {
                1
            }
            TYPE_FAVORITE -> {
                2
            }
            TYPE_RECENT_HIT -> {
                2
            }
            else -> {
                1
            }
        }
    }


}
