/*
 * Emoji entry whose equality and hash depend only on text.
 */
package com.bx.im.emoji

open class Entry(open val text: String, open val assetPath: String) : IEmojiType {

    /**
     * assetPath is ignored, so entries with equal text but different assets match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Entry) return false
        return text == other.text
    }

    override fun hashCode(): Int {
        return text.hashCode()
    }


}
