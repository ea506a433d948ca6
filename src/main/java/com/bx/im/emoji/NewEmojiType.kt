package com.bx.im.emoji

/**
 * Overrides text2 from Entry and passes that same value to Entry's constructor.
 */
class NewEmojiType(override val text2: String) :
    Entry(text2, "") {

}
