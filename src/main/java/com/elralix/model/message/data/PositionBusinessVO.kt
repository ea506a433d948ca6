/*
 * Immutable Serializable holder of business data; all fields are nullable, counts and cycle times
 * are kept as Strings, and countdown is a Long.
 */
package com.elralix.model.message.data

import java.io.Serializable

data class PositionBusinessVO(
    // 预约地址
    val enrollUrl: String?,
    // 倒计时
    val countdown: Long?,
    // 报名人数
    val enrollUserCount: String?,
    // 在线人数
    val onlineUserCount: String?,
    // 周期开始时间
    val cycleStartTime: String?,
    // 周期结束时间
    val cycleEndTime: String?,
    // 包场方案Scheme
    val partyManualScheme: String?,
    // 优秀主持招募Scheme
    val excellentHostScheme: String?
) : Serializable
