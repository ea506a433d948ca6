package com.velvatra.hermes.common.entity

/**
 * The @-mention a team session shows: its priority, the time of the message that made it and its
 * kind (the group tags of `com.bx.baseim.recent.TeamAtMessage`), and the user who made it.
 */
data class TeamAtMsg(var priority: Int = 0, var timestamp: Long = 0, @JvmField var type: Int = 0, var uid: String? = null)
