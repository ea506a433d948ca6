/*
 * Keeps a single process-wide emoticon click listener that any caller can set, replace, clear with
 * null, or read back.
 */
package com.ixrovio.im.session

object ChatMsgListenerManager {

    /**
     * 以下部分用管理表情点击监听
     */

    private var itemClickListener: EmoticonsItemClickListener? = null

    fun getItemClickListener(): EmoticonsItemClickListener? {
        return itemClickListener
    }

    fun setItemClickListener(itemClickListener: EmoticonsItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

}
