package com.velvatra.hermes.db.entity

import androidx.room.Entity

/**
 * A user as a member of a group, or as a contact when parentId is empty (`user_info` table,
 * keyed by parentId and accId).
 */
@Entity(tableName = "user_info", primaryKeys = ["parentId", "accId"])
class HUserInfoEntity(var parentId: String, var accId: String) {

    var uid: String? = null

    var groupId: String? = null

    var nickName: String? = null

    var remarkName: String? = null

    var groupRemarkName: String? = null

    var avatar: String? = null

    var userVersion: Int = 0

    var groupMemberVersion: Int = 0

    var groupMemberRole: Int = 0

    var isFriend: Boolean = false

    var isNoDisturb: Boolean = false

    var gender: Int = 0

    var age: Int = 0

    var ext: String? = null

    /**
     * The row's key as one string, as the user info manager looks rows up and updates them:
     * accId for a contact, parentId and accId joined for a group member.
     */
    val id: String
        get() = getId(parentId, accId)

    companion object {
        @JvmStatic
        fun getId(parentId: String?, accId: String): String =
            if (parentId.isNullOrEmpty()) accId else "${parentId}_$accId"
    }
}
