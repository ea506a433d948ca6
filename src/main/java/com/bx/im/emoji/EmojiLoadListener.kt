/*
 * Declares one no-argument callback, onLoaded, for implementers to handle.
 */
package com.bx.im.emoji

interface EmojiLoadListener {

    fun onLoaded()
    
}
