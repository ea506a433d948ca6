package com.bx.user.net.model

import java.io.Serializable

/**
 * 技能电竞房标签
 */
data class SkillEsportsIcon(
    val height: Double?,
    val width: Double?,
    val url: String?,
) : Serializable
