package com.ixrovio.baselive.im.msg

/**
 * cp之恋活动信息
 */
data class CpLoveInfo(
    val startTime: Long? = 0L,
    val endTime: Long? = 0L,
    val timePeriod: String? = null,
    val disableButton: Boolean? = false
)
