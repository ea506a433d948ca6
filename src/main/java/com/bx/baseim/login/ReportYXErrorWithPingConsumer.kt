/*
 * RxJava consumer that reports each emitted String as the detail of a server error titled
 * PingTrace, using errorType and errorCode set beforehand.
 */
package com.bx.baseim.login

import com.bx.baseim.net.MessageApi
import com.elralix.net.lift.ResultSubscriber
import io.reactivex.functions.Consumer

/**
 * 上报错误和ping给服务端（yxconsumer方式）
 *
 */
class ReportYXErrorWithPingConsumer : Consumer<Any?> {
    var errorType: String? = null
    var errorCode: String? = null

    /**
     * 给服务端上报错误
     */
    fun sendReport(detail: String?) {
        MessageApi.reportError(errorType, errorCode, "PingTrace", detail).subscribeWith(object : ResultSubscriber<String>() {})
    }

    override fun accept(o: Any?){
        // A non-String item throws ClassCastException.
        val detail: String? = o as String?
        sendReport(detail)
    }
}
