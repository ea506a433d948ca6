package com.velvatra.pay.listener

/**
 * Told the result of each pay (PaySubject.notifyReceiver): the result code.
 */
interface PayStateObserver {
    fun onReceiver(resultCode: Int)
}
