package com.velvatra.pay.listener

import com.velvatra.pay.api.model.AccountBalance

/**
 * Told each new balance of the account (PaySubject.notifyBalanceUpdated).
 */
interface BalanceObserver {
    fun onUpdateBalance(accountBalance: AccountBalance)
}
