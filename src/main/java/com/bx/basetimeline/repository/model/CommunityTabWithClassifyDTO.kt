/*
 * Serializable community tab holding its classification list and selection flags, with permission
 * derived from its own refusal reason.
 */
package com.bx.basetimeline.repository.model

import android.text.TextUtils
import java.io.Serializable

data class CommunityTabWithClassifyDTO(
    var notAllowedReason: String?  = "",  // 没有权限的原因
    val tabId: String?  = "",
    val name: String?  = "",
    val type: Int?  = 0,
    var classifyId: String?  = "",
    val communityClassifyList: List<CommunityClassifyDTO>? = null,
    var uniqueId: Long,//标识数据实例
    var notChoose: Boolean? = false,//选择设置的标识
    var isChosen: Boolean = false//选择设置的标识
) : Serializable{
    fun hasPermission(): Boolean {
        // The reasons of the listed classifications are not consulted here.
        return TextUtils.isEmpty(notAllowedReason)
    }
}
