/*
 * Wraps an optional send callback so that each message send is also reported to
 * IMDataReportManager. reportSendStart stores the message and starts its report. After that,
 * either onSuccess, which goes through reportSendSuccess, or onError forwards the outcome to the
 * wrapped callback and closes the report. Only one message is tracked at a time, held in
 * currentMessage.
 */
package com.velvatra.hermes.common.utils.report

import com.velvatra.hermes.channel.impl.ISendCallback
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.entity.IMessage

class ReportSendMessageCallback : ISendCallback<Any?> {
    private var currentMessage: IMessage? = null
    private val callback: ISendCallback<IMessage>?

    constructor(callback: ISendCallback<IMessage>?) {
        this.callback = callback
    }

    /**
     * Must run before any onError for this message; otherwise currentMessage is null and no
     * failure is reported.
     */
    fun reportSendStart(msg: IMessage) {
        currentMessage = msg
        IMDataReportManager.startMsgSend(msg.messageId, msg.msgType.value)
    }

    fun reportSendSuccess(msg: IMessage) {
        callback?.onSuccess(msg)
        IMDataReportManager.endMsgSend(msg.messageId)
        currentMessage = null
    }

    override fun onProgress(percent: Double) {
        callback?.onProgress(percent)
    }

    override fun onError(e: HermesException) {
        callback?.onError(e)
        // The failure report uses the message saved at start, not anything in the exception.
        // Clearing it afterwards stops a second onError from reporting again.
        currentMessage?.let {
            e.let { it1 -> IMDataReportManager.reportMsgSendFailure(it.messageId, it1) }
        }
        currentMessage = null
    }

    override fun onSuccess(data: Any?) {
        // The data must be an IMessage, because a null or any other type fails this cast.
        reportSendSuccess(data as IMessage)
    }

}
