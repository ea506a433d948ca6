package com.velvatra.hermes.common.entity

/**
 * The @-mention a team session shows: its priority and the time of the message that made it.
 */
data class TeamAtMsg(var priority: Int = 0, var timestamp: Long = 0)
