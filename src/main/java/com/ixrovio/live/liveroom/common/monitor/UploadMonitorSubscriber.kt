/*
 * Logs the result of each heartbeat upload under the LiveMonitor tag after delegating to the base
 * subscriber.
 */
package com.ixrovio.live.liveroom.common.monitor

import android.util.Log
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.net.bean.ResponseResult
import kotlin.Unit

/**
 * @Desc 监控subscriber
 */
class UploadMonitorSubscriber : XxqResultSubscriber<Unit>() {
    override fun onSuccess(responseResult: ResponseResult<Unit>) {
        // The base handling runs before logging.
        super.onSuccess(responseResult)
        Log.e("LiveMonitor", "onSuccess")
    }

    override fun reportError(reason: String) {
        // The failure reason is logged after the base error handling runs.
        super.reportError(reason)
        Log.e("LiveMonitor", "onNotSuccesses $reason")
    }
}
