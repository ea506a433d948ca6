/*
 * Serializable, mutable group-update payload, of which GroupInfoUpdateAction acts only on groupId.
 */
package com.bx.im.notification

import java.io.Serializable

data class GroupInfoUpdateBean(
    var avatar: String?,
    var nickname: String?,
    var groupId: String?,
    var teamVersion: Long?
): Serializable
