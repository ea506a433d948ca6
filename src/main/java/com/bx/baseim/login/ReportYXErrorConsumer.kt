/*
 * RxJava consumer that sends the four error fields set on it to the server through
 * MessageApi.reportError, ignoring the emitted value.
 */
package com.bx.baseim.login

import com.bx.baseim.net.MessageApi
import com.elralix.net.lift.ResultSubscriber
import io.reactivex.functions.Consumer

/**
 * 上报错误给服务端（yxconsumer方式）
 */


class ReportYXErrorConsumer : Consumer<Any?> {
    var errorType: String? = null
    var errorCode: String? = null
    var errorTitle: String? = null
    var errorDetail: String? = null

    /**
     * 给服务端上报错误
     *
     * @param aLong 忽略
     */
    fun sendReport(aLong: Long?) {
        MessageApi.reportError(errorType, errorCode, errorTitle, errorDetail).subscribeWith(object : ResultSubscriber<String>() {})
    }

    override fun accept(o: Any?) {
        // A non-null item that is not a Long throws ClassCastException here.
        sendReport(o as Long?)
    }
}
