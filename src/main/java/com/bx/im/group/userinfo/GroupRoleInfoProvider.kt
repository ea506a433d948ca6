/*
 * Keeps an in-memory cache of member roles per group and turns a member's role into a label bitmap
 * for display. updateGroupRoles rebuilds one group's entries from a GroupSettingInfo and asks
 * UserInfoProvider to refresh each listed member. getRoleAvatar then looks the member up and
 * returns a bitmap only for role 2 with a non-empty tag.
 */
package com.bx.im.group.userinfo

import android.graphics.Bitmap
import com.bx.baseim.UserInfoProvider
import com.bx.im.repository.model.GroupSettingInfo
import com.bx.im.utils.LabekViewUtil

object GroupRoleInfoProvider {
    /**
     * Outer key is groupId and inner key is accId, so one member can hold a different role in each
     * group.
     */
    private val groupRoleMap = mutableMapOf<String, MutableMap<String, GroupRoleInfo>>()

    fun getRoleInfo(groupId: String, accId: String): GroupRoleInfo? {
        return groupRoleMap[groupId]?.get(accId)
    }

    fun getRoleAvatar(groupId: String?, accId: String?): Bitmap? {
        if (groupId.isNullOrEmpty() || accId.isNullOrEmpty()) {
            return null
        }
        return getRoleInfo(groupId, accId)?.let {
            createRoleBitmap(it.roleTag, it.role)
        }
    }

    private fun createRoleBitmap(role: String?, roleType: Int): Bitmap? {
        // Any other role, or a null or empty tag, yields null, so the caller draws no label.
        return if (!role.isNullOrEmpty() && roleType == 2) {
            LabekViewUtil.createLabelBitmap(role)
        } else {
            null
        }
    }

    fun updateGroupRoles(model: GroupSettingInfo) {
        val groupId = model.groupId
        if (groupId.isNullOrEmpty()) {
            return
        }
        if (model.groupManagerDTOList == null) {
            return
        }
        val roleList = mutableMapOf<String, GroupRoleInfo>()
        // The group's old map is replaced before any entry is added, so an empty list clears that
        // group. A null list returns early and keeps the old entries.
        groupRoleMap.put(groupId, roleList)
        model.groupManagerDTOList?.forEach {
            if (!it.accid.isNullOrEmpty()) {
                roleList[it.accid!!] = GroupRoleInfo(groupId, it.accid!!, it.role, if (it.role == 2) "群主" else "")
                UserInfoProvider.refreshUserInfo(it.accid!!)
            }
        }
    }
}
