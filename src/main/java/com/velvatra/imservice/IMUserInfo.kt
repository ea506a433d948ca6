package com.velvatra.imservice

/**
 * A user as the IM layer keeps it: the account, its profile and, as a group member, its group,
 * role and remark name.
 */
interface IMUserInfo {
    val accId: String
    var uid: String?
    var groupId: String?
    var nickName: String?
    var remarkName: String?
    var groupRemarkName: String?
    var avatar: String?
    var userVersion: Int
    var groupMemberVersion: Int
    var groupMemberRole: Int
    var isFriend: Boolean
    var isNoDisturb: Boolean
    var sex: Int
    var age: Int
    var ext: String?
}
