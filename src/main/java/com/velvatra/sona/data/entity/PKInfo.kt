package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * A PK between two anchors' rooms: its buff, how long it lasts (seconds) and when it began (ms).
 */
data class PKInfo(
    val pkBuffs: com.ixrovio.baselive.im.msg.PKBuffInfo? = null,
    val duration: Int = 0,
    val beginTime: Long = 0L
) : Serializable
