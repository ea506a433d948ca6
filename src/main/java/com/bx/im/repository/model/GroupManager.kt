/*
 * Serializable group member entry with uid, accid and a role code.
 */
package com.bx.im.repository.model

import java.io.Serializable

class GroupManager : Serializable {
    var uid: String? = null
    val role = 0// 1=群主 2=管理员 5=普通成员
    var accid: String? = null
}
