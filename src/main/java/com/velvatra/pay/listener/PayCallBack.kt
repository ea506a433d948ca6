package com.velvatra.pay.listener

/**
 * The end of a payment: paid, or failed with its type (2 failed, 3 cancelled, 4 no order).
 */
interface PayCallBack {
    fun onPaySuccess()

    fun onPayFailed(type: Int, throwable: Throwable)
}
