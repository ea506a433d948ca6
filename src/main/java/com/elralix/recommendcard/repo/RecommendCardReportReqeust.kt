/*
 * Carries one recommend-card report: reportType names the event, while scene, action and type
 * identify the card it concerns.
 */
package com.elralix.recommendcard.repo

import java.io.Serializable

data class RecommendCardReportReqeust(
    /**
     * 上报类型，取值见 TYPE_CLOSE / TYPE_JUMP / TYPE_SHOW
     */
    val reportType: String? = null,
    val scene: String? = null,
    val action: String? = null,
    /**
     * 卡片类型
     */
    val type: String? = null
): Serializable{
    /**
     * These are plain strings, so nothing ties reportType to them at compile time; any other value
     * is sent unchanged.
     */
    companion object {
        /**
         * 上报的类型
         * close:关闭
         * jump:跳转
         * show:展示
         */

        const val TYPE_CLOSE = "close"
        const val TYPE_JUMP = "jump"
        const val TYPE_SHOW = "show"
    }
}
