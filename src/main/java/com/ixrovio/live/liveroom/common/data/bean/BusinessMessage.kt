package com.ixrovio.live.liveroom.common.data.bean

/** A private message from a business account, as the room's recent sessions list it. */
data class BusinessMessage(
    var fromUid: String? = null,
    var fromUserName: String? = null,
    var fromUserAvatar: String? = null,
    var content: String? = null,
    var sendTime: String? = null,
    var isRead: Boolean = false
) : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = gsonCreator<BusinessMessage>()
    }
}
