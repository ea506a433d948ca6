/*
 * Serializable community classification record with counts, display names and selection state;
 * permission comes from whether a refusal reason is set.
 */
package com.bx.basetimeline.repository.model

import android.text.TextUtils
import java.io.Serializable

data class CommunityClassifyDTO(
    val classifyId: String? = "",
    // 顶帖内容id
    val topContentIdStr: String? = "",
    val contentCount: Long? = 0,
    val newCount: Long? = 0,
    val discussCount: Long? = 0,
    val tabId: Long? = 0,
    val icon: String? = "",
    var name: String? = "",
    val priority: Long? = 0,
    var notAllowedReason: String? = "",  // 没有权限的原因
    var uniqueId: Long,
    var isChosen: Boolean = false,

    var showName: String? = "" // 展示的名称
) : Serializable{
    fun hasPermission(): Boolean {
        // Null or empty reason means permitted; any non-empty text denies.
        return TextUtils.isEmpty(notAllowedReason)
    }
}
