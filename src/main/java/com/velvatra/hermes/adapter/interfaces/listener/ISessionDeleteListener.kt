/*
 * Declares one result callback that takes session ids as a plain array rather than as varargs.
 */
package com.velvatra.hermes.adapter.interfaces.listener

interface ISessionDeleteListener {

    fun onSessionDeleteCallback(success: Boolean, sessionIds: Array<String>, msg: String? = "0")
}
