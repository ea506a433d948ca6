/*
 * Exposes a single emoji category named Default.
 */
package com.velvatra.webcs.emoji

internal object EmojiProvider {

    fun getCategories():List<EmojiCategory> {
        return listOf<EmojiCategory>(DefaultCategory("Default"))
    }
}
