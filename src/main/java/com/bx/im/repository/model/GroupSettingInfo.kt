/*
 * Mutable serializable bean holding one group's settings as seen by the current user, with role,
 * permission flags, limits, managers and member list. Read-only properties derive extra values
 * from the raw fields: the owner from the manager list, a numeric session version from the version
 * string, and the user's alias from the alias bean. The two authority checks compare userRole with
 * GroupUserRole.OWNER.
 */
package com.bx.im.repository.model

import com.velvatra.util.log.LogUtil
import java.io.Serializable

/*用户身份：0：普通，1：管理员，2：群主*/
class GroupSettingInfo : Serializable {
    var groupId: String? = null
    var groupIcon: String? = null
    var groupNickName: String? = null
    var groupIntroduction: String? = null
    var groupAnnouncement: String? = null
    var maxGroupSize: Int = 0
    var groupUserSize: Int = 0
    var userRole: Int = 0
    var isSetting: Boolean = false
    var isExitGroup: Boolean = false
    var isAddUser: Boolean = false
    var isRemoveUser: Boolean = false
    var isDestroyGroup: Boolean = false
    var joinGroupType: Int = 0
    var isShare: Boolean = false
    var beBan: Boolean = false
    var beBanText: String? = null
    var groupManagerDTOList: MutableList<GroupManager>? = null
    var announcementUser: GroupUserInfo? = null
    var groupAvatarIsAuditing: Boolean = false
    var groupNameIsAuditing: Boolean = false
    var maxGroupNameWord: Int? = 10
    var maxAnnouncementWord: Int = 500
    var groupShowNo: String? = null
    var userAliasInGroup: AliasInGroupBean? = null
    var currentUserAvatarFrame: String? = null//用户群内头像框
    var currentUserAvatarRoundFrame: String? = null//设置页头像框
    var groupSettingTagId: String? = null//群设置引导标签
    var groupBeBan: Boolean = false
    var groupBeBanText: String? = null
    var tag: GroupTagInfo? = null
    var groupUserList: MutableList<GroupSettingUserInfo>? = null//用户列表
    var memberVersion: Long = 0//群成员版本
    var version: String? = null //群版本
    var teamUseMercury: Boolean? = false
    val groupOwnerUserInfo: GroupManager?
        get() = groupManagerDTOList?.findLast {
            it.role == GroupUserRole.OWNER
        }
    /**
     * 群版本
     */
    val sessionVersion: Long
        get() {
            // For example, "12" yields 12, and a null version yields 0. A non-numeric string such
            // as "abc" throws, and the catch logs it and returns 0, so callers never see the
            // exception.
            return try {
                version?.toLong() ?: 0L
            } catch (e: Exception) {
                LogUtil.d("parser version error ${e.message}")
                0L
            }
        }

    /**
     * Only role 2 passes; administrators (1) get false here, as they do for the avatar check
     * below.
     */
    fun hasUpdateGroupNameAuthority() = userRole == GroupUserRole.OWNER

    fun hasUpdateGroupAvatarAuthority() = userRole == GroupUserRole.OWNER

    /**
     * 获取用户在群内的别名
     */
    val userAliasInGroupName: String?
        get() {
            // Null when no alias bean is set or when it has no nickname.
            return userAliasInGroup?.nickname
        }
}
