/*
 * Keeps a process-wide map from product code to the listeners registered for it, and delivers each
 * AVChatMsg only to the list for its product. A blank product code falls back to IM_SDK both when
 * a listener registers and when a message is dispatched, so the two sides meet under the same key.
 */
package com.bx.phoenix.message

import android.text.TextUtils
import com.bx.phoenix.interfaces.PAVChatMsgListener

import java.util.ArrayList
import java.util.HashMap

/**
 * AVChat Message Listener Manager
 */
object AVChatMsgListenerManager {
    private val listenersByProduct = HashMap<String, MutableList<PAVChatMsgListener>>()

    /**
     * dispatch message
     *
     * @param chatMsg AVChatMsg
     */
    fun dispatchMessage(chatMsg: AVChatMsg) {
        var productType: String? = chatMsg.productCode
        if (TextUtils.isEmpty(productType)) {
            productType = "IM_SDK"
        }
        // A product with no registered listener gets no delivery and no error. Listeners run in
        // the order they registered, on the caller's thread.
        val listeners: List<PAVChatMsgListener>? = listenersByProduct[productType]
        if (listeners != null) {
            for (listener in listeners) {
                listener.onMessage(chatMsg)
            }
        }
    }

    /**
     * add message listener.
     * an empty product code registers the listener under IM_SDK
     *
     * @param listener PAVChatMsgListener
     */
    fun addListener(productCode: String, listener: PAVChatMsgListener) {
        val code = if (productCode.isNullOrEmpty()) {
            "IM_SDK"
        } else {
            productCode
        }
        var listeners = listenersByProduct[code]
        if (listeners == null) {
            listeners = ArrayList()
            listenersByProduct[code] = listeners
        }
        // A listener added twice is kept twice, so it is then called twice for each message.
        listeners.add(listener)
    }
}
