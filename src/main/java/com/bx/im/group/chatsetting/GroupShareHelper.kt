/*
 * Adds a shareChannel query parameter that maps a channel name to a numeric code.
 */
package com.bx.im.group.chatsetting

/**
 *@description 群分享渠道统计帮助类
 *
 */
object GroupShareHelper {
    /**
     * 构建分享渠道url
     *1 云圈好友
     *2 朋友圈
     *4 微信等其它渠道
     */
    fun appendShareChannel(url: String?, channel: String): String? {
        // A null url comes back as null, whatever the channel.
        if (url == null) {
            return url
        }
        val shareChannel = when (channel) {
            "yppFriends" -> {
                "1"//云圈好友
            }
            "timeline" -> {//朋友圈
                "2"
            }
            else -> {
                "4"//微信等其它
            }
        }
        val builder = StringBuilder(url)
        // Chooses the separator from whether any "?" is present, e.g. "a?b=1" with "timeline"
        // gives "a?b=1&shareChannel=2", and "a" with "x" gives "a?shareChannel=4".
        if (!builder.contains("?")) {
            builder.append("?")
        } else {
            builder.append("&")
        }
        builder.append("shareChannel=").append(shareChannel)
        val result = builder.toString()
        return result
    }
}
