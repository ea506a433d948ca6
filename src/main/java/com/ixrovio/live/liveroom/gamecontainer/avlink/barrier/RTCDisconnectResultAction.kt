/*
 * Handles a subscriber result by stopping the component's disconnect job only when success is true
 * and playIngTime is exactly 1L; any other case does nothing.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

/**
 * 处理 RTC 断开连接结果的操作函数
 */
class RTCDisconnectResultAction(
        private val subscriber: RTCDisconnectSubscriber,
        private val success: Boolean,
        private val playIngTime: Long?
) : () -> Unit {
    override fun invoke() {
        handleResult()
    }

    private fun handleResult() {
        if (success) {
            if (playIngTime == 1L) {
                subscriber.component.stopRTCDisconnectJob()
            }
        }
    }

}
