package com.velvatra.pay.listener

import com.velvatra.pay.api.model.AccountBalance

/**
 * Hears the wallet each time it is refreshed.
 */
interface BalanceObserver {
    fun onUpdateBalance(accountBalance: AccountBalance)
}
