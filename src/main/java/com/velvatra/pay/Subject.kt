package com.velvatra.pay

import com.velvatra.pay.api.model.AccountBalance
import com.velvatra.pay.listener.BalanceObserver
import com.velvatra.pay.listener.PayStateObserver

/**
 * Tells its observers of payment states and of the refreshed wallet.
 */
interface Subject {
    fun addStateObserver(observer: PayStateObserver)

    fun removeStateObserver(observer: PayStateObserver)

    fun addBalanceObserver(observer: BalanceObserver)

    fun removeBalanceObserver(observer: BalanceObserver)

    fun notifyReceiver(type: Int)

    fun notifyBalanceUpdated(accountBalance: AccountBalance)
}
