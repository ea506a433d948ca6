/*
 * Serializable result of creating a group: id, display number, default name, avatar, notice texts,
 * server time and member count.
 */
package com.bx.im.repository.model

import java.io.Serializable

class CreateGroupResult : Serializable {
    /**
     * 已建群群ID
     */
    var groupId: String? = null

    /**
     * 群号
     */
    var groupShowNo: String? = null
    /**
     * 默认建群名称
     */
    var groupDefaultName: String? = null

    /**
     * 群默认头像
     */
    var groupAvatar: String? = null

    /**
     * 群兄弟建群文案
     */
    var ownerNotice: String? = null

    /**
     * 修改 群名字的弹窗文案
     */
    var updateNameTitle: String? = null

    /**
     * 当前服务器时间
     */
    var nowTimeStamp: Long? = 0L

    /**
     * 群成员
     */
    var groupUserNum: Int = 0

    /**
     * Starts as null like the other strings; nowTimeStamp is nullable but starts at 0L.
     */
    var failedReason: String? = null
}
