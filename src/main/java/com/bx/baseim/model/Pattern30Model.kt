/*
 * Serializable P30 push card fields with a single button and a content icon, using the same expiry
 * rule as Pattern22Model.
 */
package com.bx.baseim.model

import java.io.Serializable

/**
 * P30模板推送卡片 请求字段
 *
 */
class Pattern30Model : Serializable {
    var button: String? = null
    var content: String? = null
    var contentIcon: String? = null
    var displayAction: String? = null
    var disableButton: String? = null
    var icon: String? = null
    var source: String? = null
    var title: String? = null
    var tag: String? = null
    var subTitle: String? = null

    var expireTime: Long? = 0

    /**
     * 状态是否失效 true为失效，false有效
     */
    fun stateInvalid(): Boolean {
        val time = expireTime ?: 0
        // Null or 0 means no expiry; any other value is compared with the current time in
        // milliseconds, and a past time marks the card invalid.
        return if (time == 0L) {
            false
        } else {
            time < System.currentTimeMillis()
        }
    }
}
