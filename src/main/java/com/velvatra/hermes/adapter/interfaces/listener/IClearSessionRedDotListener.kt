/*
 * Declares one result callback; msg follows the vararg ids and defaults to "0".
 */
package com.velvatra.hermes.adapter.interfaces.listener

interface IClearSessionRedDotListener {

    fun onClearSessionRedDotCallback(success: Boolean, vararg sessionIds: String, msg: String? = "0")

}
