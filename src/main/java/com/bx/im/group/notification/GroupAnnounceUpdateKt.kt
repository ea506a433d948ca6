/*
 * Derives announcement notification tags from group ids.
 */
@file:JvmName("GroupAnnounceUpdateKt")

package com.bx.im.group.notification

/**
 * 群公告通知 tag
 */
fun buildAnnounceTag(groupId: String): String {
    // For example, group "42" yields "42_群公告".
    return "${groupId}_群公告"
}
