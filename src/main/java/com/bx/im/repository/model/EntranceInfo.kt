/*
 * Serializable description of one group-creation entrance; type holds one of the codes below, or
 * -1 when unset.
 */
package com.bx.im.repository.model

import java.io.Serializable

/**
 * 建群入口类型
 */
data class EntranceInfo(
    var icon: String?,
    var name: String?,
    var type: Int = -1,
    var tagId: String?,
    var scheme: String?,
    var canJump: Boolean = true,
    var toast: String?
):Serializable{
    /**
     * Codes stored in type.
     */
    companion object{
        // 从通讯录选人建群
        const val TYPE_CONTACT = 1

        // 创建群
        const val TYPE_CREATE_GROUP = 2
    }
}
