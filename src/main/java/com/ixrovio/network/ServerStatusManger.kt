package com.ixrovio.network

import java.util.concurrent.CopyOnWriteArrayList

/** Those told of the backend's answers about the session (XxqResultSubscriber tells them). */
object ServerStatusManger {
    val callbacks = CopyOnWriteArrayList<ServerStatusCallback>()
}

fun interface ServerStatusCallback {
    fun onEvent(event: LoginEvent)
}

/** type 1: the request needs a login; message is the backend's. */
class LoginEvent(val type: Int, val message: String)
