/*
 * Carries group share info plus optional group id, name, role and owner.
 */
package com.bx.im.group.chatsetting

import com.bx.im.repository.model.GroupShareInfo

data class ShareDataBean(
    val shareInfo: GroupShareInfo,
    val groupId: String? = null,
    val groupName: String? = null,
    val groupUserRole: Int? = 0,
    val groupOwnerUid: String? = null
)
