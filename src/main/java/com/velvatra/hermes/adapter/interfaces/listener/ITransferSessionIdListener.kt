package com.velvatra.hermes.adapter.interfaces.listener

/**
 * Told whether moving a session's messages to another session id succeeded.
 */
interface ITransferSessionIdListener {
    fun onSessionIdTransferred(isSuccess: Boolean)
}
