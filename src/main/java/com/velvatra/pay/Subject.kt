package com.velvatra.pay

import com.velvatra.pay.api.model.AccountBalance
import com.velvatra.pay.listener.BalanceObserver
import com.velvatra.pay.listener.PayStateObserver

/**
 * Keeps the observers of pay results and balances and tells them (PaySubject).
 */
interface Subject {
    fun addStateObserver(observer: PayStateObserver)

    fun removeStateObserver(observer: PayStateObserver)

    fun addBalanceObserver(observer: BalanceObserver)

    fun removeBalanceObserver(observer: BalanceObserver)

    fun notifyReceiver(type: Int)

    fun notifyBalanceUpdated(accountBalance: AccountBalance)
}
