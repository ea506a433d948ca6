package com.ixrovio.live.liveroom.common.data.bean

/** One viewer who got a share of a red packet, and how much. */
data class ReceiverListBean(var name: String? = null, var avatar: String? = null, var redpacketAmount: String? = null)
