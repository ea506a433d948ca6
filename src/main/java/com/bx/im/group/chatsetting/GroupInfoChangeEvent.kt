/*
 * Carries a group id, the setting that changed and an optional new value.
 */
package com.bx.im.group.chatsetting

data class GroupInfoChangeEvent(val groupId: String, @GroupInfoChangeEventKey val key: Int?, val value: String? = null)
