/*
 * Serializable page of balance history: date, income and outcome totals, nullable detail list and
 * end flag.
 */
package com.bx.basewallet.model

import java.io.Serializable

data class BalanceInfo(val startDate: String,
                       val incomeAmount: String,
                       val outcomeAmount: String,
                       val list: MutableList<BalanceDetail>?,
                       val end: Boolean) : Serializable
