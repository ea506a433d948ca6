/*
 * Wraps a barrage switch state in which the value 1 means on.
 */
package com.ixrovio.live.liveroom.common.data.bean

class NobleBarrageState(val barrageSwitchState: Int) {

    /**
     * 弹幕开关是否打开
     */
    fun isBarrageSwitchOn() = barrageSwitchState == 1

    companion object
}
