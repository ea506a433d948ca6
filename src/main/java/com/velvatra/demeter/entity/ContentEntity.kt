package com.velvatra.demeter.entity

import java.io.Serializable

/**
 * One recorded event, as it is queued and uploaded.
 */
class ContentEntity(
    var category: String? = null,
    var level: String? = null,
    var bizId: String? = null,
    var subBizId: String? = null,
    var reason: String? = null,
    var content: String? = null,
    var time: Long = 0
) : Serializable
