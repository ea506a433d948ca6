package com.ixrovio.live.liveroom.common.data.bean

/**
 * A room's red packet: the fields of the room's red packet message, with its title, description and
 * the condition to open it (type, its text, and a value such as the fans club level needed).
 */
data class RedPacketBaseInfoBean(
    var redpacketNum: String? = null,
    var senderAvatar: String = "",
    var senderName: String = "",
    var startCountDown: Long = 0L,
    var endTime: Long = 0L,
    var amount: Long = 0L,
    var count: Int = 0,
    var queueSize: Int = 0,
    var pendantGif: String? = null,
    var dialogBackground: String? = null,
    var dialogUpCover: String? = null,
    var dialogUpCoverError: String? = null,
    var dialogUnderCover: String? = null,
    var dialogButton: String? = null,
    var dialogButtonGif: String? = null,
    var buttonColor: String? = null,
    var title: String? = null,
    var desc: String? = null,
    var conditionType: Int = 0,
    var conditionTypeDesc: String? = null,
    var conditionValue: String = ""
) : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = gsonCreator<RedPacketBaseInfoBean>()
    }
}
