/*
 * Callback interface that receives the popup, the tapped view and its EmojiData.
 */
package com.bx.im.emoji

import android.view.View
import android.widget.PopupWindow

interface EmojiClickListener {
    fun onEmojiClick(popupWindow: PopupWindow, view: View, data: EmojiData)
}
