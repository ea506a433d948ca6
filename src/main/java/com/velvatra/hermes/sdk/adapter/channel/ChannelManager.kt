/*
 * Keeps a single HermesChannel behind a lazily created singleton and routes login changes, sends,
 * acks, read receipts and raw session syncs to it. The login state drives the channel: a non-null
 * user fetches the channel config and logs in with it, and also starts a repeating config loop
 * that logs in again and pushes new config, while a null user logs out and stops the loop. init
 * must run first. It enables the guarded calls, stores the callbacks, and installs a relay that
 * posts each channel event to the main thread before fanning it out.
 */
package com.velvatra.hermes.sdk.adapter.channel

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.channel.HermesChannel
import com.velvatra.hermes.channel.entity.ChannelConfig
import com.velvatra.hermes.channel.entity.ChannelState
import com.velvatra.hermes.channel.entity.ChannelStateInvalid
import com.velvatra.hermes.channel.entity.ChannelStateLocalError
import com.velvatra.hermes.channel.impl.IChannel
import com.velvatra.hermes.channel.impl.IChannelCallback
import com.velvatra.hermes.channel.impl.ISendCallback
import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.hermes.common.thread.MainThread
import com.velvatra.hermes.sdk.adapter.interfaces.IChannelManager
import com.velvatra.hermes.sdk.adapter.interfaces.IChannelStatusChangeListener
import com.velvatra.hermes.sdk.adapter.login.LoginManager
import com.velvatra.hermes.sdk.adapter.login.LoginUser
import com.velvatra.hermes.sdk.config.ServerTime
import com.velvatra.hermes.sdk.config.channel.ChannelConfigManager
import com.velvatra.hermes.sdk.net.entity.ChannelConfigResponse
import com.velvatra.util.app.AppLifecycleManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * channel管理类
 */
class ChannelManager : IChannelManager {
    private val tag = "ChannelManager"
    private val channel: HermesChannel = HermesChannel()
    /**
     * Copy-on-write lists let the main-thread relay loops iterate a snapshot while listeners or
     * callbacks are added from another thread.
     */
    private val statusListeners = CopyOnWriteArrayList<IChannelStatusChangeListener>()
    private val channelCallbacks = CopyOnWriteArrayList<IChannelCallback>()
    /**
     * Set only in init and never reset, so closeChannel, getChannelState, loginByConfig and the
     * send, ack, receipt and sync calls do nothing useful before init.
     */
    private var initialized = false
    /**
     * Stops a repeated init from adding a second app lifecycle listener.
     */
    private var lifecycleRegistered = false

    companion object {
        private var instance: ChannelManager? = null
        @Synchronized
        fun requireInstance(): ChannelManager {
            return getOrCreateInstance() ?: throw NullPointerException()
        }

        /**
         * The first call creates the instance, and later calls return that same object.
         */
        fun getOrCreateInstance(): ChannelManager? {
            if (instance == null) {
                instance = ChannelManager()
            }
            return instance
        }
    }

    //添加channel状态监听
    override fun addChannelStatusListener(channelStatusListener: IChannelStatusChangeListener) {
        // The contains check stops the same listener being notified twice for one state change.
        if (!statusListeners.contains(channelStatusListener)) {
            statusListeners.add(channelStatusListener)
        }
    }

    /**
     * 关闭channel
     */
    fun closeChannel(channelStatus: ChannelStateLocalError) {
        if (!initialized) {
            HLogUtil.logDebug(tag, "close error, hasInit = false")
            return
        }

        val errorCode = channelStatus.code
        // A null msg becomes an empty string, so failLocally always gets a non-null message.
        val message = channelStatus.msg ?: ""
        channel.failLocally(errorCode, message)
    }

    override fun onLoginStatusChanged(loginUser: LoginUser?) {
        if (loginUser != null) {
            // One-shot fetch, so the user is logged in with the current config without waiting for
            // the loop.
            ChannelConfigManager.getChannelConfig {
                loginByConfig(loginUser, it)
            }

            // Each loop tick logs in again and then updates the config. A null response maps to
            // ChannelConfig(false, false), because null == 1 is false and the mercury flag
            // defaults to false.
            ChannelConfigManager.startLoop(0) {
                loginByConfig(loginUser, it)
                val config = ChannelConfig(it?.useYx == 1, it?.useMercury ?: false)
                channel.updateConfig(config)
            }

        } else {
            //登出
            channel.logout()
            // The loop stops after logout so a later tick cannot log the user back in.
            ChannelConfigManager.stopLoop()
        }
    }

    @androidx.annotation.MainThread
    private fun loginByConfig(user: LoginUser, config: ChannelConfigResponse?) {
        if (!initialized) {
            HLogUtil.logDebug(tag, "loginByConfig error, hasInit = false")
            return
        }

        // A null config skips login entirely, and the login itself is posted to the main thread.
        if (config != null) {
            MainThread.runOnMainThread {
                // Only useYx equal to 1 enables it, so 0 or 2 both give false.
                val channelConfig = ChannelConfig(config.useYx == 1, config.useMercury)
                channel.login(user.uid, user.accId, user.accessToken, channelConfig)
            }
        }
    }

    /**
     * 通过channelId获取channel
     */
    override fun getChannelInstance(channelId: Int): IChannel<*>? {
        return channel.getChannelByType(channelId)
    }

    /**
     * 获取当前指定channel状态
     */
    override fun getChannelState(channelId: Int): ChannelState {
        // Before init this returns the ChannelStateInvalid sentinel instead of asking the channel.
        return if (!initialized) {
            HLogUtil.logDebug(tag, "getChannelState error, hasInit = false")
            ChannelStateInvalid
        } else {
            channel.getState(channelId)
        }
    }

    /**
     * 获取channel数量
     */
    fun getChannelCount(): Int {
        return channel.selectAvailableChannel()
    }

    fun init(context: Context, appId: Int, appVersion: String, vararg listeners: IChannelCallback) {
        // The flag is set before channel.init, so guarded calls pass even if channel setup fails.
        initialized = true

        // Clearing first means a second init replaces the earlier callbacks instead of adding to
        // them.
        channelCallbacks.clear()
        channelCallbacks.addAll(listeners)

        // Every event is posted to the main thread, so callbacks run there whatever thread the
        // channel reports on. For state changes, the init callbacks are called before the status
        // listeners.
        channel.init(context, appId, appVersion, object : IChannelCallback {
            override fun onStateChanged(channelId: Int, state: ChannelState) {
                MainThread.runOnMainThread {
                    for (callback in channelCallbacks) {
                        callback.onStateChanged(channelId, state)
                    }

                    for (listener in statusListeners) {
                        listener.onChannelStatusChanged(channelId, state)
                    }
                }
            }

            override fun onMessage(channelId: Int, message: MessageInstant) {
                MainThread.runOnMainThread {
                    for (callback in channelCallbacks) {
                        callback.onMessage(channelId, message)
                    }
                }
            }

            override fun onMessageAck(messageId: String, ack: Boolean) {
                MainThread.runOnMainThread {
                    for (callback in channelCallbacks) {
                        callback.onMessageAck(messageId, ack)
                    }
                }
            }

            override fun onSessionRead(sessionId: String, status: Int, timestamp: Long) {
                MainThread.runOnMainThread {
                    for (callback in channelCallbacks) {
                        callback.onSessionRead(sessionId, status, timestamp)
                    }
                }
            }

            override fun onBodyReceived(body: String) {
                MainThread.runOnMainThread {
                    for (callback in channelCallbacks) {
                        callback.onBodyReceived(body)
                    }
                }
            }
        })

        // Foreground and background changes set the channel's background flag, and the general
        // status change is ignored.
        if (!lifecycleRegistered) AppLifecycleManager.getInstance().addListener(object : AppLifecycleManager.AppStatusListener {
            override fun onForeground() {
                channel.setBackground(false)
            }

            override fun onBackground() {
                channel.setBackground(true)
            }

            override fun onAppStatusChanged() {

            }
        })
        lifecycleRegistered = true
    }

    /**
     * 发送消息
     */
    override fun sendMessage(channelId: Int, message: IMessage, callback: ISendCallback<IMessage>) {
        // Before init the caller's callback is never invoked, so a waiting caller gets no result.
        if (!initialized) {
            HLogUtil.logDebug(tag, "sendMessage error, hasInit = false")
            return
        }

        // A logged-out user gets a synchronous error with code "-1", and nothing reaches the
        // channel.
        if (!LoginManager.getInstance().isLoggedIn()) {
            callback.onError(HermesException("-1", "please login"))
            return
        }

        this.channel.sendMessage(channelId, message, object : ISendCallback<IMessage> {
            override fun onSuccess(t: IMessage) {
                // Success reports the caller's original message rather than the object the channel
                // returned.
                callback?.let { it.onSuccess(message) }
            }

            override fun onProgress(percent: Double) {
                callback?.let { it.onProgress(percent) }
            }

            override fun onError(e: HermesException) {
                callback?.let { it.onError(e) }
            }
        }
        )
    }

    /**
     * 发送反馈消息
     */
    override fun sendReceiveAck(channelId: Int, messageId: String) {
        if (!initialized) {
            HLogUtil.logDebug(tag, "sendReceiveAck error, hasInit = false")
            return
        }

        // Acks are stamped with server time instead of the device clock.
        this.channel.ackMessage(channelId, messageId, ServerTime.getServerTime())
    }

    /**
     * 发送已读回执
     */
    override fun sendReadReceipt(channelId: Int, sessionId: String, json: String) {
        if (!initialized) {
            HLogUtil.logDebug(tag, "sendReadReceipt error, hasInit = false")
            return
        }

        this.channel.sendReadReceipt(channelId, sessionId, json)
    }

    fun syncSession(body: ByteArray, accessToken: String, callback: (success: Boolean, result: ByteArray) -> Unit) {
        // As in sendMessage, calling this before init returns without ever invoking the callback.
        if (!initialized) {
            HLogUtil.logDebug(tag, "syncSession error, hasInit = false")
            return
        }

        this.channel.sendMercuryRaw(body, accessToken, callback)
    }
}
