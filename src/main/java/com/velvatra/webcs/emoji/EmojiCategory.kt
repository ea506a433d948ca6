package com.velvatra.webcs.emoji

import android.content.Context
import android.view.View

/**
 * One page of the emoji panel: its id, name and tab icon, and the view that lists its emojis.
 */
internal abstract class EmojiCategory(val id: String, val name: String, val iconRes: Int) {

    open fun needShowDelete() = false

    abstract fun createPageViewItem(context: Context, block: (Emoji) -> Unit): View
}
