package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * A configured (virtual) session: its place in a session set, its flags (1 = set) and what it
 * shows; emptyHidden 1 removes an aggregate session once its set holds none.
 */
data class SessionBaseInfo(
    val sessionId: String? = null,
    val top: Int = 0,
    val noDisturb: Int = 0,
    val setType: Int = 0,
    val parentType: Int = 0,
    val nickname: String? = null,
    val avatar: String? = null,
    val emptyHidden: Int = 0
) : Serializable
