/*
 * Holds one member's role number and optional role label within a group.
 */
package com.bx.im.group.userinfo

data class GroupRoleInfo(val groupId: String, val accId: String, var role: Int = 0, var roleTag: String? = null) {
}
