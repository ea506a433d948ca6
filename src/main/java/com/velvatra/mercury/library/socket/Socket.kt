/*
 * Wraps a netty Client built with this socket, and connect, ping, send and shutdown delegate to
 * it. The callback fields start as null for the owner to assign.
 */
package com.velvatra.mercury.library.socket

import com.alibaba.fastjson.JSON
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.mercury.library.socket.log.SocketLogger
import com.velvatra.mercury.library.socket.model.SocketStatus
import com.velvatra.mercury.library.socket.netty.Client
import com.velvatra.mercury.library.tunnel.Tunnel
import com.velvatra.mercury.library.tunnel.util.AccessMessageBuilder
import com.velvatra.platform.mercury.common.domain.AccessMessage
import io.netty.util.internal.logging.InternalLoggerFactory
import io.netty.util.internal.logging.JdkLoggerFactory
import java.util.concurrent.atomic.AtomicInteger

class Socket(tunnel: Tunnel) {


    init {
        AppMethodBeat.i(31041)
        // Changes netty's logger factory for the whole process, and each new Socket sets it again.
        InternalLoggerFactory.setDefaultFactory(JdkLoggerFactory.INSTANCE)
    }

    var statusCallback: ((SocketStatus) -> Unit)? = null
    var messageCallback: ((AccessMessage) -> Unit)? = null
    var closeCallback: (() -> Unit)? = null
    var logCallback: ((String) -> Unit)? = null
    var errorCallback: ((String, Throwable) -> Unit)? = null

    val sequence = AtomicInteger(0)
    /**
     * Declared after the fields above, so they are already set when Client(this) runs, even though
     * the Socket is not fully built yet.
     */
    private val client: Client = Client(this)

    init {
        AppMethodBeat.o(31041)
    }

    fun connect(
        ip: String,
        port: Int,
        completed: (result: Client.Result) -> Unit
    ) {
        AppMethodBeat.i(31019)
        // Any Throwable from client.connect is swallowed, so connect itself never throws.
        try {
            client.connect(ip, port, completed)
        } catch (e: Throwable) {
        }
        AppMethodBeat.o(31019)
    }


    fun shutdown(shutdownGroup: Boolean) {
        AppMethodBeat.i(31028)
        client.shutdown(shutdownGroup)
        AppMethodBeat.o(31028)
    }

    fun ping() {
        AppMethodBeat.i(31030)
        // A ping is the empty access message from AccessMessageBuilder.
        client.send(AccessMessageBuilder.buildEmpty())
        SocketLogger.log(this, "ping")
        AppMethodBeat.o(31030)
    }

    fun send(accessMessage: AccessMessage, completed: (success: Boolean) -> Unit) {
        AppMethodBeat.i(31023)
        // Logs the message type, the headers as JSON and the payload bytes as text before sending.
        SocketLogger.log(
            this,
            "send message: cmd: ${accessMessage.type} headers: ${
                JSON.toJSON(accessMessage.headers)
            } body: ${String(accessMessage.payload)}"
        )
        client.send(accessMessage)
        // Always reports true once client.send returns, without waiting for delivery, and is
        // skipped if send throws.
        completed.invoke(true)
        AppMethodBeat.o(31023)
    }

    override fun toString(): String {
        AppMethodBeat.i(31039)
        val className = super.toString()
        // Keeps the text after the last dot, as MercuryTransport does.
        val simpleName = className.substring(className.lastIndexOf(".") + 1)
        AppMethodBeat.o(31039)
        return simpleName
    }

}
