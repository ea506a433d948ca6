package com.velvatra.hermes.db.utils

/**
 * A trigger on one table operation that TableTriggerManager refreshes when that operation is
 * switched on or off.
 */
interface TableTrigger {
    fun refresh()
}
