/*
 * Holds a voice entry's duration, url and tone; each may be null.
 */
package com.bx.user.net.model

import java.io.Serializable

data class VoiceVo(
    val duration: Int?,
    val url: String?,
    val tone: String?
) : Serializable
