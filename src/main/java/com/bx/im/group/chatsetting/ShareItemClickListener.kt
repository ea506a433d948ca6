package com.bx.im.group.chatsetting

/**
 *@description 群信息页面的 分享item点击
 *
 */
interface ShareItemClickListener {
    /**
     * Receives the clicked item's channel string after the panel handling has run.
     */
    fun onChannelClick(shareChannel: String)
}
