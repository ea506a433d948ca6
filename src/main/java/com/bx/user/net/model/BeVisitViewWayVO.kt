package com.bx.user.net.model

import java.io.Serializable

/**
 * @description
 * <p>
 * 访问入口信息
 * </p>
 */
data class BeVisitViewWayVO(
    var scheme: String?,
    var appkitContentId: Int,
    var sort: Int,
    var icon: String?
): Serializable {

}
