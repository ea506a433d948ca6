package com.velvatra.hermes.sdk.net.entity

import com.alibaba.fastjson.JSONObject
import java.io.Serializable

/**
 * A custom notification to send into a session: its type and data, the sender, and whether only
 * online users get it.
 */
open class CustomNotificationRequest(
    open val type: String,
    open val data: JSONObject,
    open val from: String,
    open val sessionId: String,
    open val sessionType: Int,
    open val sendOnlineUserOnly: Boolean
) : Serializable
