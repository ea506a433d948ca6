package com.bx.user.net.model

import java.io.Serializable

/** A medal a user holds: its name and picture. */
data class BadgeVo(val title: String?, val image: String?) : Serializable
