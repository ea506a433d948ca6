package com.velvatra.pay.listener

/**
 * Hears the payment state that the pay subject tells.
 */
interface PayStateObserver {
    fun onReceiver(type: Int)
}
