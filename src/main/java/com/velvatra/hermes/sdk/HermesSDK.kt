/*
 * A process-wide entry point that hands out lazily created manager singletons, builds services by
 * interface, and wires the managers together in initialize. Each manager getter fetches its
 * singleton on first call and then returns the cached one. initialize stores the appId and starts
 * the channel manager with a logging callback plus the message manager as a second callback. It
 * then adds the session manager as a message callback, registers the managers as login status
 * listeners, and registers the inner notification session actions, in that order.
 */
package com.velvatra.hermes.sdk

import android.annotation.SuppressLint
import android.content.Context
import com.velvatra.hermes.channel.entity.ChannelState
import com.velvatra.hermes.channel.entity.ChannelStateLocalError
import com.velvatra.hermes.channel.impl.IChannelCallback
import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.hermes.sdk.adapter.channel.ChannelManager
import com.velvatra.hermes.sdk.adapter.interfaces.IChannelManager
import com.velvatra.hermes.sdk.adapter.interfaces.IConfigManager
import com.velvatra.hermes.sdk.adapter.interfaces.ILoginManager
import com.velvatra.hermes.sdk.adapter.interfaces.ILoginStatusChangeListener
import com.velvatra.hermes.sdk.adapter.interfaces.IMediaManager
import com.velvatra.hermes.sdk.adapter.interfaces.IMessageCallback
import com.velvatra.hermes.sdk.adapter.interfaces.IMessageManager
import com.velvatra.hermes.sdk.adapter.interfaces.ISessionInfoManager
import com.velvatra.hermes.sdk.adapter.interfaces.ISessionManager
import com.velvatra.hermes.sdk.adapter.interfaces.ISettingManager
import com.velvatra.hermes.sdk.adapter.notification.INotificationManager
import com.velvatra.hermes.sdk.adapter.notification.NotificationManager
import com.velvatra.hermes.sdk.adapter.notification.custom.CustomNotificationManager
import com.velvatra.hermes.sdk.adapter.notification.inner.HermesInnerNotification
import com.velvatra.hermes.sdk.adapter.login.LoginManager
import com.velvatra.hermes.sdk.adapter.media.MediaManager
import com.velvatra.hermes.sdk.adapter.message.MessageManager
import com.velvatra.hermes.sdk.adapter.session.SessionManager
import com.velvatra.hermes.sdk.adapter.session.nodisturb.SessionNoDisturbManager
import com.velvatra.hermes.sdk.adapter.session.virtual.VirtualSessionManager
import com.velvatra.hermes.sdk.adapter.setting.SettingManager
import com.velvatra.hermes.sdk.adapter.sessioninfo.SessionInfoManager
import com.velvatra.hermes.sdk.config.IMConfigManager
import com.velvatra.hermes.sdk.services.HAccountService
import com.velvatra.hermes.sdk.services.HMessageService
import com.velvatra.hermes.sdk.services.interfaces.HIAccountService
import com.velvatra.hermes.sdk.services.interfaces.HIMessageService

/**
 * Lint's StaticFieldLeak check is silenced for this object, whose cached managers are held for the
 * life of the process.
 */
@SuppressLint("StaticFieldLeak")
object HermesSDK {

    /**
     * The Application Id
     */
    var appId: Int = 0

    /**
     * The app's texts for a session's last message, as the older adapter layer reads them.
     */
    var msgParser: com.velvatra.hermes.sdk.parser.ILastContactParser? = null

    /**
     * Rewrites a received message's ext map (by the message's direction) before the older adapter
     * layer stores it; none unless the app sets one.
     */
    var clientMsgExtOpCallBack:
        ((com.velvatra.imservice.constant.MsgDirectionEnum, Map<String, Any?>?) -> Map<String, Any?>?)? = null

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still run the factory once.
     * Nothing is fetched until the matching getter runs, either from app code or from initialize.
     */
    private val loginManagerLazy: Lazy<ILoginManager>
            = lazy { LoginManager.getInstance() }

    private val messageManagerLazy: Lazy<IMessageManager>
            = lazy { MessageManager.getInstance() }

    private val sessionManagerLazy: Lazy<ISessionManager>
            = lazy { SessionManager.getInstance() }

    /**
     * These fetch through requireInstance rather than getInstance, as the channel, notification,
     * virtual session and no-disturb managers below also do.
     */
    private val sessionInfoManagerLazy: Lazy<ISessionInfoManager>
            = lazy { SessionInfoManager.requireInstance() }

    private val settingManagerLazy: Lazy<ISettingManager>
            = lazy { SettingManager.getInstance() }

    private val notificationManagerLazy: Lazy<INotificationManager>
            = lazy { NotificationManager.requireInstance() }

    private val customNotificationManagerLazy: Lazy<CustomNotificationManager>
            = lazy { CustomNotificationManager.requireInstance() }

    private val channelManagerLazy: Lazy<IChannelManager>
            = lazy { ChannelManager.requireInstance() }

    private val configManagerLazy: Lazy<IConfigManager>
            = lazy { IMConfigManager.getInstance() }

    private val mediaManagerLazy: Lazy<IMediaManager>
            = lazy { MediaManager.getInstance() }

    private val virtualSessionManagerLazy: Lazy<VirtualSessionManager>
            = lazy { VirtualSessionManager.requireInstance() }

    private val sessionNoDisturbManagerLazy: Lazy<SessionNoDisturbManager>
            = lazy { SessionNoDisturbManager.requireInstance() }

    /**
     * Each getter only reads its lazy value, so it returns the same instance every time after the
     * first call.
     */
    fun getLoginManager() = loginManagerLazy.value

    fun getMessageManager() = messageManagerLazy.value

    fun getSessionManager() = sessionManagerLazy.value

    fun getSessionInfoManager() = sessionInfoManagerLazy.value

    fun getSettingManager() = settingManagerLazy.value

    fun getNotificationManager() = notificationManagerLazy.value

    /**
     * Written with an explicit return type, but it behaves like the one-line getters around it.
     */
    fun getCustomNotificationManager(): CustomNotificationManager {
        return customNotificationManagerLazy.value
    }

    fun getChannelManager() = channelManagerLazy.value

    fun getConfigManager() = configManagerLazy.value

    fun getMediaManager() = mediaManagerLazy.value

    /**
     * The service that implements [clazz]: [HAccountService] for [HIAccountService], [HMessageService]
     * for [HIMessageService].
     */
    fun <T> getService(clazz: Class<T>): T = clazz.cast(when (clazz) {
        // The class is matched by equality, so only the exact interface class resolves; any other
        // class, including an implementation class, throws. A new instance is built on every call
        // and never cached, so getService(HIAccountService::class.java) twice gives two separate
        // HAccountService objects.
        HIAccountService::class.java -> HAccountService()
        HIMessageService::class.java -> HMessageService()
        else -> throw IllegalArgumentException("no service for $clazz")
    })

    /**
     * Internal, so only code in this module reaches the virtual session manager; initialize uses
     * it as a login listener.
     */
    internal fun getVirtualSessionManager() = virtualSessionManagerLazy.value

    fun getSessionNoDisturbManager() = sessionNoDisturbManagerLazy.value

    /**
     * Calling this forces the message, session, login, channel, session info, setting, config,
     * virtual session and no-disturb managers to be created, if no getter has done so yet.
     */
    fun initialize(context: Context, appId: Int, appVersion: String) {
        HLogUtil.logInfo(
            "HermesSDK",
            "init hermes sdk , appId:$appId , appVersion:$appVersion , app:" + context.packageName
        )
        // The object-level appId is set before the channel manager is initialized with the same
        // value.
        this.appId = appId

        // init manager
        ChannelManager.requireInstance().init(
            context,
            appId,
            appVersion,
            object : IChannelCallback {
                // This anonymous callback only logs. The message manager, passed as the second
                // callback, is the one that acts on channel events.
                override fun onStateChanged(channel: Int, state: ChannelState) {
                    // Local errors also log their code and message, which the generic toString
                    // branch below does not spell out.
                    if (state is ChannelStateLocalError) {
                        HLogUtil
                            .logInfo("HermesSDK", "onChannelStateChange $channel , ${state.toString()} , errorCode:${state.code},errorMsg:${state.msg}")
                    } else {
                        HLogUtil
                            .logInfo("HermesSDK", "onChannelStateChange $channel , $state")
                    }
                }

                override fun onMessage(channel: Int, message: MessageInstant) {
                    HLogUtil.logInfo("HermesSDK", "onReceiveMessage $channel , $message")
                }

                override fun onMessageAck(messageId: String, succeed: Boolean) {
                    HLogUtil.logInfo("HermesSDK", "onReceiveMessageAck $messageId , $succeed")
                }

                // The session id, op and read time are not logged here.
                override fun onSessionRead(sessionId: String, op: Int, readTime: Long) {
                    HLogUtil.logInfo("HermesSDK", "onMessageReadStateChange")
                }

                override fun onBodyReceived(body: String) {
                    HLogUtil.logInfo("HermesSDK", "onReceivePush $body")
                }
            },
            getMessageManager() as IChannelCallback
        )

        // The session manager is put on the message manager's callbacks before the login
        // listeners are registered.
        getMessageManager().addMessageCallbacks(getSessionManager() as IMessageCallback)
        // The interface-typed managers are cast to the listener type, so a manager that does not
        // implement it fails with a ClassCastException during initialize. The config, virtual
        // session and no-disturb managers are passed without a cast.
        getLoginManager().addLoginStatusListeners(
            getMessageManager() as ILoginStatusChangeListener,
            getSessionManager() as ILoginStatusChangeListener,
            getChannelManager() as ILoginStatusChangeListener,
            getSessionInfoManager() as ILoginStatusChangeListener,
            getSettingManager() as ILoginStatusChangeListener,
            getConfigManager(),
            getVirtualSessionManager(),
            getSessionNoDisturbManager()
        )
        // register hermes inner notification
        HermesInnerNotification.registerSessionActions()
    }

}
