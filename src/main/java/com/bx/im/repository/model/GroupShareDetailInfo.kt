/*
 * Serializable detail of a shared group card. Status starts at -1 until it is set and normally
 * holds one of the companion codes. Only JOINED_ALREADY lets the user open the member info page.
 */
package com.bx.im.repository.model

import java.io.Serializable

/**
 * 群名片的详情信息
 */
class GroupShareDetailInfo : Serializable {

    companion object {
        //0：申请加入；1:同意加入；2：已经申请；3：已加入；
        const val APPLY_JOIN = 0
        const val AGREE_JOIN = 1
        const val APPLIED_ALREADY = 2
        const val JOINED_ALREADY = 3

        const val GROUP_MAX = 4
        const val GROUP_DISBAND = 5    //群已解散
        const val DISALLOW_JOIN = 6 //禁止加群
    }

    var status = -1//0：申请加入；1:同意加入；2：已经申请；3：已加入；4：群达到上限不能再加入了；5：群解散，6：禁止加群
    var statusText: String? = null
    var groupId: String? = null
    var groupNickName: String? = null
    var groupIcon: String? = null
    var groupIntroduction: String? = null
    var groupUserList: List<GroupUserInfo>? = null
    var groupUserSize: Int = 0
    var groupShowNo: String? = null
    var tag: GroupTagInfo? = null
    var maxGroupSize: Int = 0

    /**
     * 能否查看用户信息列表页
     */
    fun canViewUserInfoPage(): Boolean {
        // Status 3 returns true, and the default -1 and every other code return false.
        if (status == JOINED_ALREADY) {
            return true
        }
        return false
    }

}
