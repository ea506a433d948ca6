/*
 * Sends a parameter map to the server as one event request. postEvent reads the server URL and
 * auth token from the shared PlayerEventMonitor instance and sends only when both are non-empty;
 * otherwise the map is dropped without any log. The map becomes the request body through
 * RequestParam, goes out through PlayerApi.sendEvent, and the call is subscribed with
 * RxSchedulers.ioToMain. Each outcome is logged under the PlayerMonitor tag before the base
 * subscriber handles it.
 */
package com.velvatra.superplayer.monitor

import android.text.TextUtils
import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import io.reactivex.functions.Consumer

internal object EventPoster : Consumer<Map<String, Any?>> {

    /**
     * As an RxJava Consumer it can be passed straight to subscribe, and it forwards each map to
     * postEvent.
     */
    override fun accept(t: Map<String, Any?>) {
        AppMethodBeat.i(32113);
        postEvent(t)
        AppMethodBeat.o(32113);
    }

    fun postEvent(map: Map<String, Any?>) {
        AppMethodBeat.i(32115);
        try {
            val monitor = PlayerEventMonitor.instance
            if (!TextUtils.isEmpty(PlayerEventMonitor.getServerUrl(monitor)) && !TextUtils.isEmpty(
                    PlayerEventMonitor.getAuthToken(
                        monitor
                    )
                )
            ) {
                ApiServiceManager.getInstance()
                    .obtainService(PlayerApi::class.java)
                    .sendEvent(RequestParam.paramBuilder().putParam(map).build().requestBody)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(object : XxqResultSubscriber<Unit>() {
                        override fun onError(e: Throwable) {
                            AppMethodBeat.i(32106);
                            Log.e("PlayerMonitor", "onError")
                            super.onError(e)
                            AppMethodBeat.o(32106);
                        }

                        override fun onFailure(responseResult: ResponseResult<Unit>?) {
                            AppMethodBeat.i(32108);
                            Log.e("PlayerMonitor", "onFailure")
                            super.onFailure(responseResult)
                            AppMethodBeat.o(32108);
                        }

                        override fun onSuccess(responseResult: ResponseResult<Unit>) {
                            AppMethodBeat.i(32110);
                            Log.e("PlayerMonitor", "onSuccess")
                            super.onSuccess(responseResult)
                            AppMethodBeat.o(32110);
                        }
                    })
            }
        } catch (e: Exception) {
            // Exceptions thrown while building or subscribing are printed and swallowed, so the
            // caller never sees them; failures of the request itself reach onError or onFailure
            // instead.
            e.printStackTrace()
        }
        AppMethodBeat.o(32115);
    }
}
