package com.velvatra.sona.delegate.helper

/**
 * Sends a built message; answers code 0 on success, else the failure's code and text.
 */
fun interface ConnectSender {
    fun send(info: String, callback: (code: Int, message: String?) -> Unit)
}
