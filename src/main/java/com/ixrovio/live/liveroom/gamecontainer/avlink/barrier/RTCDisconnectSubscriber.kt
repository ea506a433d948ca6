/*
 * Receives a Long result and handles it on the UI thread, where RTCDisconnectResultAction reaches
 * the component through this subscriber.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

import com.ixrovio.baselive.extension.runOnUiThread
import com.mivomex.common.SimpleSubscriber

class RTCDisconnectSubscriber(val component: XYZBarrierPKSeatOperationComponent) :
    SimpleSubscriber<Long>() {
    override fun onResult(success: Boolean, playIngTime: Long?) {
        runOnUiThread(RTCDisconnectResultAction(this, success, playIngTime))
    }

}
