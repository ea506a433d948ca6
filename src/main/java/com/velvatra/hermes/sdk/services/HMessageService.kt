/*
 * Exposes message history operations through the message manager of
 * OperationHelper.connectionAdapter. queryHistory asks the manager to load a page of messages and
 * routes the result back through an anonymous ILoadMsgListener wrapped in LoadMsgListenerProxy,
 * which also receives the caller's Looper. clearHistory sends a read receipt for the session and
 * channel. When the adapter or its message manager is null, both methods return silently and
 * queryHistory never calls its callback.
 */
package com.velvatra.hermes.sdk.services

import android.os.Looper
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.ILoadMsgListener
import com.velvatra.hermes.adapter.interfaces.listener.LoadMsgListenerProxy
import com.velvatra.hermes.sdk.services.interfaces.HIMessageService
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import com.velvatra.imservice.IMessage

/**
 * 会话消息相关功能
 *
 */
class HMessageService : HIMessageService {
    /**
     * 获取消息记录
     *
     * @param sessionId 会话id
     * @param channel 会话频道
     * @param timestamp 时间
     * @param msgId 消息id
     * @param limit 条数
     * @param loadCallback 回调
     */
    override fun queryHistory(
        sessionId: String,
        channel: Int,
        timestamp: Long,
        msgId: String?,
        limit: Int,
        loadCallback: (Boolean, List<IMessage>?, String?) -> Unit
    ) {
        // When the patch dispatcher reports the call as supported, it has handled the query and no
        // load request goes to the message manager.
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(sessionId, channel, timestamp, msgId, limit, loadCallback),
                this,
                false,
                9484,
                7
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(45723);
        // Looper.myLooper() is the calling thread's looper, or null if that thread has none; it is
        // handed to the proxy together with the listener.
        OperationHelper.connectionAdapter?.messageManager?.loadMessage(
            sessionId, channel, timestamp, msgId, limit,
            LoadMsgListenerProxy(object : ILoadMsgListener {
                override fun onLoadMsgCallback(
                    success: Boolean,
                    list: List<IMessage>?,
                    extra: String?
                ) {
                    if (PatchDispatcher.dispatch(
                            arrayOf<Any?>(success, list, extra),
                            this,
                            false,
                            9473,
                            0
                        ).isSupported
                    ) {
                        return
                    }
                    AppMethodBeat.i(45461);
                    // The caller's lambda receives the manager's success flag, the possibly null
                    // list and extra unchanged.
                    loadCallback(success, list, extra)
                    AppMethodBeat.o(45461)
                }
            }, Looper.myLooper())
        )
        AppMethodBeat.o(45723)
    }

    /**
     * @param sessionId 会话id
     * @param channel 会话频道
     */
    override fun clearHistory(sessionId: String, channel: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, channel), this, false, 9484, 10).isSupported) {
            return
        }
        AppMethodBeat.i(45731);
        OperationHelper.connectionAdapter?.messageManager?.sendReadReceipt(
            sessionId,
            channel
        )
        AppMethodBeat.o(45731)
    }

}
