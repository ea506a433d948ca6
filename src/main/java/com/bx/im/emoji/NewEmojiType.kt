package com.bx.im.emoji

/**
 * Overrides text from Entry and passes that same value to Entry's constructor.
 */
class NewEmojiType(override val text: String) :
    Entry(text, "") {

}
