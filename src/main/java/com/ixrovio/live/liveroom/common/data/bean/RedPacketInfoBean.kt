package com.ixrovio.live.liveroom.common.data.bean

/**
 * A red packet as the viewer sees it: the packet, how many shares are taken and by whom, the
 * viewer's state with it (`userStatus`) and share, and why the viewer can't open it.
 */
data class RedPacketInfoBean(
    val baseInfo: RedPacketBaseInfoBean = RedPacketBaseInfoBean(),
    val receivedCount: Int = 0,
    val userStatus: Int = 0,
    val isLuckyRp: Boolean = false,
    val receiverList: MutableList<ReceiverListBean>? = null,
    val userReceiverInfo: ReceiverListBean = ReceiverListBean(),
    val fansMemberInfo: FansMemberInfo? = null,
    val noAccessReason: String? = null,
    val fansClubAttraction: FansClubAttraction? = null
) : GsonParcelable() {

    /** What the fans club offers, shown under a packet that only fans may open. */
    data class FansClubAttraction(val desc: String? = null)

    companion object {
        @JvmField
        val CREATOR = gsonCreator<RedPacketInfoBean>()
    }
}
