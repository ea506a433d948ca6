/*
 * Holds one user's seat, mic, RTC and trade fields, and turns the integer seat and mic codes into
 * yes/no checks; isSeatInUse is built from the two seat checks.
 */
package com.ixrovio.live.liveroom.common.entity

import com.ixrovio.live.liveroom.common.data.bean.RTCInfo

data class NonContractMyInfo(
    var seatId: String? = null,
    var uid: String? = null,
    var seatState: Int = 0,
    var gameState: Int = 0,
    var micState: Int = 0,
    var myMicState: Int = 0,
    var playIngTimeRemark: String = "",
    var rtcInfo: RTCInfo? = null,
    var tradeNo: String? = null,
    var volume: Int? = 100 // 音量
) {

    /**
     * 座位状态是否为 2 或 3
     */
    fun isSeatActive(): Boolean {
        return this.seatState == 2 || this.seatState == 3
    }

    /**
     * 座位状态是否为 1 或 4
     */
    fun isSeatPending(): Boolean {
        return this.seatState == 1 || this.seatState == 4
    }

    /**
     * 座位是否被占用（活跃或等待）
     */
    fun isSeatInUse(): Boolean {
        // True for seatState 1 through 4; the default 0 and any other value give false.
        return isSeatActive() || isSeatPending()
    }

    /**
     * micState 与 myMicState 是否都为 0
     */
    fun isMicIdle(): Boolean {
        // Both mic fields default to 0, so a newly built instance reports idle.
        return this.micState == 0 &&
                this.myMicState == 0
    }
}
