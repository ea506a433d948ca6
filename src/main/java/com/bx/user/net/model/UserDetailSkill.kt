/*
 * Serializable model pairing user and biggie IDs with a skill list and title.
 */
package com.bx.user.net.model

import java.io.Serializable

/**
 * Every field is nullable, and only title is read-only after construction.
 */
data class UserDetailSkill(
    var uid: Long?,
    var userId: String?, //用户ID
    var skills: List<UserDetailSkillInfo>?,//技能列表
    var biggieId: String?, //大佬ID
    val title: String?,
) : Serializable
