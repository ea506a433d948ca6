/*
 * Waits 3000 ms on a one-shot RxJava timer, then asks HttpManager for the client id and server
 * time. A non-null response updates ClientID, syncs ServerTime and passes the parsed time to the
 * callback. The flags and the disposable coordinate that single emission with HttpManager's
 * callback.
 */
package com.velvatra.hermes.sdk.config.init

import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.hermes.sdk.config.ClientID
import com.velvatra.hermes.sdk.config.ServerTime
import com.velvatra.hermes.sdk.net.HttpManager
import com.velvatra.hermes.sdk.net.entity.IMClientId
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

object ClientIdServerTime {

    private const val tag = "ClientIdServerTime"

    fun initClientIdAndServerTime(callback: (Long) -> Unit) {
        // Guards against overlapping requests while one is still in flight
        var handled = false
        var disposable: Disposable? = null
        disposable = Flowable.timer(3000, TimeUnit.MILLISECONDS).subscribe {
            if (handled) {
                return@subscribe
            } else {
                handled = true
            }
            var disposeSub = false
            HttpManager.initClientIdAndServerTime { response: IMClientId? ->
                if (response != null) {
                    HLogUtil.logDebug(tag, "initClientIdAndServerTime response: $response")
                    // A null serverTime becomes "0" and parses to 0L, which is then synced and
                    // passed on; a non-numeric string makes toLong throw inside HttpManager's
                    // callback.
                    val localServerTime = (response.serverTime ?: "0").toLong()
                    ClientID.updateClientId(response.imClientId)
                    ServerTime.syncServerTime(localServerTime)
                    callback.invoke(localServerTime)
                }
                disposeSub = true
                handled = false
            }
            // Only stops polling when the response arrived synchronously
            if (disposeSub) {
                disposable?.dispose()
            }
        }
    }

}
