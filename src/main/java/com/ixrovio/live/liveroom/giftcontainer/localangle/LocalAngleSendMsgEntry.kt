/*
 * Carries one outgoing chat entry; every field has a default and only uid is fixed after
 * construction.
 */
package com.ixrovio.live.liveroom.giftcontainer.localangle

class LocalAngleSendMsgEntry(
    var replied: String? = null,

    /**
     * 发布公聊内容
     * */
    var content: String = "",

    var isRepeat: Boolean = false,

    /**
     * 是否贵族聊天内容
     * */
    var isNobleType: Boolean = false,


    /**
     * 用户uid
     * */
    val uid: String? = null,


    var msgType: Int = 0,

    var bigImage: String? = null
)
