/*
 * Re-declares the SDK's custom notification request in this package, overriding every constructor
 * property and passing each value unchanged to the parent constructor.
 */
package com.velvatra.imservice.base

import com.alibaba.fastjson.JSONObject

class CustomNotificationRequest(
        override val type: String,
        override val data: JSONObject,
        override val from: String,
        override val sessionId: String,
        override val sessionType: Int,
        override val sendOnlineUserOnly: Boolean
) : com.velvatra.hermes.sdk.net.entity.CustomNotificationRequest(type, data, from, sessionId, sessionType, sendOnlineUserOnly) {

}
