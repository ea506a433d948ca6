/*
 * A mutable, serializable record for one guide, holding its tag, priority, display status and
 * optional listener. Status defaults to STATUS_PENDING, one of the four states defined in the
 * companion.
 */
package com.elralix.zedui.widget.guide.manager

import java.io.Serializable

data class MessageGuide(var tag: String,
                             var priority: Int,
                             var status: Int = STATUS_PENDING,
                             var guideListener: MessageGuideListener? = null) : Serializable {
    companion object {
        const val STATUS_PENDING = 0 // 等待显示
        const val STATUS_UN_SHOW = 1 // 无需显示
        const val STATUS_SHOWING = 2 // 正在显示
        const val STATUS_SHOWED = 3 // 显示完成
    }

}
