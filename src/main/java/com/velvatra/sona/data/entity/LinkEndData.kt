package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * A link's end, as its connection message carries it: the kind of link that ended (e.g. XXQ_VOICE_LINK).
 */
data class LinkEndData(
    val bizType: String? = null
) : Serializable
