/*
 * Opens one Netty TCP channel for a Socket and turns its events into the socket's nullable
 * callbacks, each skipped while unset. Each connect builds a new Bootstrap but reuses one
 * single-thread event loop group, which lasts until shutdown(true) drops it. The channel is stored
 * only after the connect future succeeds, so send writes nothing before that. Inbound bytes are
 * decoded into AccessMessage before Handler sees them, and messages passed to send are encoded on
 * the way out.
 */
package com.velvatra.mercury.library.socket.netty

import com.velvatra.mercury.library.core.Config
import com.velvatra.mercury.library.socket.Socket
import com.velvatra.mercury.library.socket.model.SocketStatus
import com.velvatra.platform.mercury.common.domain.AccessMessage
import com.velvatra.platform.mercury.common.handler.CustomMessageDecoder
import com.velvatra.platform.mercury.common.handler.CustomMessageEncoder
import com.velvatra.platform.mercury.common.util.BatchUtil
import io.netty.bootstrap.Bootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelFutureListener
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.ChannelOption
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioSocketChannel

/**
 * The socket's TCP connection (Netty): access messages are framed by the protocol's encoder and
 * decoder; the socket hears of the connection's state, each message (a batch one by one), the
 * one-byte pong and errors.
 */
class Client(private val socket: Socket) {
    enum class Result { SUCCESS, FAIL }

    private var group: NioEventLoopGroup? = null
    private var channel: Channel? = null

    @Synchronized
    fun connect(ip: String, port: Int, completed: (result: Result) -> Unit) {
        // Every channel of this client runs on one thread; the group is made on the first connect
        // and kept until shutdown(true).
        val loop = group ?: NioEventLoopGroup(1).also { group = it }
        Bootstrap().group(loop)
            .channel(NioSocketChannel::class.java)
            .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, Config.connectTimeoutMillis.toInt())
            .handler(object : ChannelInitializer<SocketChannel>() {
                override fun initChannel(ch: SocketChannel) {
                    ch.pipeline().addLast(CustomMessageDecoder(), CustomMessageEncoder(), Handler())
                }
            })
            .connect(ip, port)
            .addListener(ChannelFutureListener { future ->
                if (future.isSuccess) {
                    channel = future.channel()
                    completed(Result.SUCCESS)
                } else {
                    // The cause goes to errorCallback, tagged "connect", before completed runs, so
                    // the socket hears of the error first.
                    socket.errorCallback?.invoke("connect", future.cause())
                    completed(Result.FAIL)
                }
            })
    }

    fun send(message: AccessMessage) {
        // Does nothing while no channel is stored, that is before a successful connect or after
        // shutdown.
        channel?.writeAndFlush(message)
    }

    /** Closes the connection; with shutdownGroup its threads too. */
    @Synchronized
    fun shutdown(shutdownGroup: Boolean) {
        // With shutdownGroup false the event loop stays alive, so a later connect reuses its
        // thread.
        channel?.close()
        channel = null
        if (shutdownGroup) {
            group?.shutdownGracefully()
            group = null
        }
    }

    private inner class Handler : SimpleChannelInboundHandler<AccessMessage>() {
        override fun channelActive(ctx: ChannelHandlerContext) {
            socket.logCallback?.invoke("channel active")
            socket.statusCallback?.invoke(SocketStatus.ACTIVE)
            super.channelActive(ctx)
        }

        override fun channelInactive(ctx: ChannelHandlerContext) {
            socket.logCallback?.invoke("channel inactive")
            socket.statusCallback?.invoke(SocketStatus.INACTIVE)
            super.channelInactive(ctx)
        }

        override fun channelRead0(ctx: ChannelHandlerContext, msg: AccessMessage) {
            // A message with flag 0 is handed on as a close and is not split or delivered.
            if (msg.flag == 0) {
                socket.closeCallback?.invoke()
                return
            }
            // A batch is split and each part goes to messageCallback in order; a single message
            // gives one part.
            for (message in BatchUtil.splitBatch(msg)) {
                socket.messageCallback?.invoke(message)
            }
        }

        @Suppress("OverridingDeprecatedMember")
        override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
            socket.errorCallback?.invoke("channel", cause)
            // Closing the channel makes Netty call channelInactive, so the socket also gets
            // INACTIVE after the error.
            ctx.close()
        }
    }
}
