/*
 * Starts the Hermes IM SDK and keeps IM login in step with the app account, but only in the main
 * process and the ":cocosroom" process. init initializes the SDK first and then attaches its
 * hooks: a channel-state listener, a receive interceptor that filters messages and handles revoke
 * notices, a callback that routes incoming messages, and a custom attachment parser. After that it
 * follows account login and logout, logs in to IM if the account is already logged in, and
 * registers notification actions and a broadcast receiver. It leaves H5 and Doric registration
 * until the thread is idle. The static isInit flag set at the end of init is what isInitialized
 * reports.
 */
package com.bx.im.init

import android.app.Application
import android.os.Looper
import android.text.TextUtils
import com.bx.baseim.CropCustomAttachParser
import com.velvatra.imservice.model.RollBackMsg
import com.bx.baseim.model.UIPattern13Model
import com.bx.baseuser.services.UserSettingManager
import com.bx.core.utils.JsonUtil
import com.bx.im.GlobalMessageObserver
import com.bx.im.YppNotificationHelper
import com.bx.im.briralio.IMLibrary
import com.bx.im.floatnotify.IMNotifyManager
import com.bx.im.group.announcement.GroupNotifyInfoManager
import com.bx.im.h5.BxIMH5PluginFactory
import com.bx.im.init.hm.LastContactParser
import com.bx.im.emoji.UserSVipNotificationAction
import com.bx.im.notification.ChatRoomJumpNoticeAction
import com.bx.im.notification.CommunityPushAction
import com.bx.im.notification.GodFirstOrderAction
import com.bx.im.notification.GodWarmAction
import com.bx.im.notification.IMBubbleChangeAction
import com.bx.im.notification.IMChatBgChangeAction
import com.bx.im.notification.IMHailChangeSenderAction
import com.bx.im.group.notification.GroupBannedAction
import com.bx.im.briralio.BriralioBroadcastReceiver
import com.bx.im.notification.ChatRoomNoticeAction
import com.bx.im.notification.ChatroomAudioOrderAutoJoinAction
import com.bx.im.notification.GameUpdateOrderInfoAction
import com.bx.im.notification.LevelUpNoticeAction
import com.bx.im.notification.MonitorLogPushAction
import com.bx.im.notification.UserBalanceUpdateAction
import com.bx.im.notification.UserInfoUpdateAction
import com.bx.im.p2p.P2PMessageManager
import com.bx.im.team.TeamMessageManager
import com.bx.phoenix.message.model.PAVChatAction
import com.bx.repository.UserManager
import com.bx.repository.net.event.LogoutEvent
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.android.h5container.core.H5PluginManager
import com.velvatra.environment.EnvironmentService
import com.velvatra.hermes.channel.entity.ChannelState
import com.velvatra.hermes.channel.entity.ChannelStateLocalError
import com.velvatra.hermes.common.consts.MsgDirectionEnum
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.adapter.interfaces.IAllMessageReceiveCallback
import com.velvatra.hermes.sdk.adapter.interfaces.ILoginStatusChangeListener
import com.velvatra.hermes.sdk.adapter.interfaces.IChannelStatusChangeListener
import com.velvatra.hermes.sdk.adapter.interfaces.OnInterceptReceiveMessageListener
import com.velvatra.hermes.sdk.adapter.login.LoginUser
import com.velvatra.hermes.sdk.adapter.message.attchment.ICustomAttachmentParser
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.EventBus
import pub.doric.DoricRegistry

class IMModuleInit : ModuleInit() {

    override fun tag(): String {
        return "IMModuleInit"
    }

    override fun shouldInit(application: Application?, processName: String?): Boolean {
        LogUtil.warn(tag(), "IMModuleInit filter processName=$processName isInit=$isInit hasInit=$hasInit")
        // Only two processes qualify: the main process, whose name equals the package name, and
        // the room process. For package "a.b", that means "a.b" or "a.b:cocosroom".
        return application?.packageName == processName
                || TextUtils.equals(processName, getCocosRoomProcessName(application))
    }

    override fun init(application: Application?) {
        LogUtil.warn(tag(), "init name=${Thread.currentThread().name}")
        // application is force-unwrapped, so a null Application throws here. The environment appId
        // string must parse as an Int, or toInt throws NumberFormatException.
        HermesSDK.initialize(
            context = application!!,
            appId = EnvironmentService.getInstance().appId.toInt(),
            appVersion = EnvironmentService.getInstance().version
        )
        val hermesSDK = HermesSDK
        hermesSDK.getLoginManager().addLoginStatusListeners(object : ILoginStatusChangeListener {
            override fun onLoginStatusChanged(loginUser: LoginUser?) {
            }
        })
        hermesSDK.getChannelManager().addChannelStatusListener(object : IChannelStatusChangeListener {
            override fun onChannelStatusChanged(id: Int, state: ChannelState) {
                // Only a local error with code 1 turns into a logout event. Every other channel
                // state is ignored here.
                if (state is ChannelStateLocalError && state.code == 1) {
                    //通知登出
                    EventBus.getDefault().post(LogoutEvent(state.msg))
                }
            }
        })
        // The returned Int is the filter type. Team and P2P messages get it from their managers,
        // and all other session types get 0. A non-zero type is returned as is, with no revoke
        // check.
        hermesSDK.getMessageManager().setInterceptReceiveMessageListener(object : OnInterceptReceiveMessageListener {
            override fun interceptReceiveMessage(message: IMessage): Int {
                var type = when (message.sessionType) {
                    SessionTypeEnum.Team -> {
                        TeamMessageManager.filterMessage(message)
                    }
                    SessionTypeEnum.P2P -> {
                        P2PMessageManager.getFilterType(message)
                    }
                    else -> {
                        0
                    }
                }
                // Only messages the managers left at 0 are checked for a revoke notice. A revoke
                // shows a notification, tells the SDK which message was revoked, and then sets the
                // type to 1.
                if (type == 0) {
                    //检测是否是撤回消息
                    val rollBackMsg = findRollBackMsg(message)
                    if (rollBackMsg != null) {
                        YppNotificationHelper.getInstance().showMessageNotification(message, false, true, message.messageId)
                        // A RollBackMsg without extMsgId is passed as an empty id.
                        HermesSDK.getMessageManager().onMessageRevoked(rollBackMsg.extMsgId ?: "", message)
                        // A String tag equal to "scene_OfflineSyncSession" keeps the result at 0.
                        // Any other tag, or a non-String tag, gives 1.
                        type = when (val tag = message.tag) {
                            is String -> {
                                //离线同步会话的消息返回 0
                                if (TextUtils.equals("scene_OfflineSyncSession", tag)) {
                                    0
                                } else {
                                    1
                                }
                            }
                            else -> {
                                1
                            }
                        }
                    }
                }
                return type
            }

            // Returns a value only when the attachment is a UIPattern13Model flagged as a
            // rollback. In that case its data's toString() is parsed as JSON into RollBackMsg, and
            // null data passes a null string to the parser.
            private fun findRollBackMsg(msg: IMessage): RollBackMsg? {
                return when (val attachment = msg.attachment) {
                    is UIPattern13Model -> {
                        if (!attachment.isRollBackMsg) {
                            null
                        } else {
                            JsonUtil.toObjectT(attachment.data?.toString(), RollBackMsg::class.java)
                        }
                    }
                    else -> {
                        null
                    }
                }
            }
        })
        // Only incoming messages are routed. P2P messages go to the global observer and team
        // messages to the team manager; other session types and outgoing messages are dropped
        // here.
        hermesSDK.getMessageManager().addMessageCallbacks(object : IAllMessageReceiveCallback() {
            override fun onAllMessageReceived(message: IMessage) {
                if (message.direct == MsgDirectionEnum.In) {
                    when (message.sessionType) {
                        SessionTypeEnum.P2P -> {
                            GlobalMessageObserver.handleIncomingMessage(message)
                        }
                        SessionTypeEnum.Team -> {
                            TeamMessageManager.dispatchMessage(message)
                        }
                        else -> {
                        }
                    }
                }
            }
        })
        hermesSDK.getMessageManager().getAttachmentManager().setCustomAttachmentParser(object : ICustomAttachmentParser {
            // One parser instance is created with this object and reused for every parse call.
            private val cropParser = CropCustomAttachParser()

            override fun parse(message: IMessage, content: String?): MsgAttachment? {
                return when (message.sessionType) {
                    // Both P2P and team content are parsed with the sender's account. Other
                    // session types are logged and yield no attachment.
                    SessionTypeEnum.P2P, SessionTypeEnum.Team -> {
                        cropParser.parse(message.fromAccount, content)
                    }
                    else -> {
                        LogUtil.d("HMInit 收到了解析失败的消息 msgId=${message.messageId} type=${message.msgType} sessionId=${message.sessionId},content=${content}")
                        null
                    }
                }
            }
        })
        hermesSDK.getSessionManager().setLastContactParser(LastContactParser())
        // The SDK's hidden setting is the inverse of the user's "display chat read" preference.
        hermesSDK.getSettingManager().setHidden(!UserSettingManager.isDisplayChatRead())
        // The account listener is registered before loginIm. That way a login or logout after init
        // is followed, while loginIm covers an account that is already logged in.
        registerAccountListener()
        loginIm()
        GroupNotifyInfoManager.init()
        registerNotificationActions()
        // The Briralio pages' notices (shares, red packets) reach the IM module through this
        // receiver; nothing else in the module registers it.
        BriralioBroadcastReceiver().let { application?.registerReceiver(it, it.intentFilter) }
        // H5 and Briralio registration waits until the calling thread's message queue is idle,
        // keeping it off the init path.
        addIdleHandler {
            H5PluginManager.registerFactory(BxIMH5PluginFactory())
            DoricRegistry.register(IMLibrary())
        }
        // The flag is set before the idle handler has run, so isInitialized can be true before the
        // H5 and Doric registrations happen.
        isInit = true
    }

    override fun delayInit(application: Application?) {
        // The floating notification manager starts here rather than in init.
        IMNotifyManager.getInstance().init(application)
    }
    
    /**
     * Uses the queue of the calling thread's Looper, so that thread must have a Looper. Returning
     * false removes the handler after its first run, so f runs once.
     */
    fun addIdleHandler(f: () -> Unit) {
        Looper.myQueue().addIdleHandler {
            f()
            return@addIdleHandler false
        }
    }

    /**
     * Appends ":cocosroom" to the package name. A null application gives "null:cocosroom", which
     * no process name matched in shouldInit will equal.
     */
    fun getCocosRoomProcessName(application: Application?): String {
        return "${application?.packageName}:cocosroom"
    }

    companion object {

        private var isInit = false
        private var hasInit = false

        /**
         * Reports only the isInit flag, which init sets to true and nothing shown resets.
         */
        fun isInitialized(): Boolean {
            return isInit
        }
    }

    /**
     * Does nothing unless the account service reports a logged-in user. It logs in with the uid,
     * accId and access token from UserManager, then registers team observers. It runs from init
     * and on every account login, so each of those calls registers the observers again.
     */
    private fun loginIm() {
        if (!com.velvatra.accountservice.AccountService.getInstance().isLogin()) {
            return
        }
        //登录IM
        HermesSDK.getLoginManager()
            .login(
                UserManager.getInstance().getUid(),
                UserManager.getInstance().getAccId(),
                UserManager.getInstance().getAccessToken()
            );
        TeamMessageManager.registerObservers()
    }

    /**
     * 登出IM
     */
    private fun logoutIm() {
        // Mirrors loginIm: it logs out of the SDK and then clears the team observers that loginIm
        // registered.
        HermesSDK.getLoginManager().logout()
        TeamMessageManager.clearObservers()
    }

    /**
     * Each action is registered once, during init, with the SDK's custom notification manager.
     */
    private fun registerNotificationActions(){
        val hermesSDK = HermesSDK
        with(hermesSDK.getCustomNotificationManager()){
            registerAction(MonitorLogPushAction())
            registerAction(LevelUpNoticeAction())
            registerAction(UserBalanceUpdateAction())
            registerAction(UserInfoUpdateAction())
            registerAction(GameUpdateOrderInfoAction())
            registerAction(ChatroomAudioOrderAutoJoinAction())
            registerAction(ChatRoomNoticeAction())
            registerAction(ChatRoomJumpNoticeAction())
            registerAction(PAVChatAction())
            registerAction(GodFirstOrderAction())
            registerAction(CommunityPushAction())
            registerAction(UserSVipNotificationAction())
            registerAction(GodWarmAction())
            registerAction(GroupBannedAction())
            registerAction(IMBubbleChangeAction())
            registerAction(IMChatBgChangeAction())
            registerAction(IMHailChangeSenderAction())
        }
    }

    /**
     * onUpdated is ignored. An account login calls loginIm, and an account logout calls logoutIm.
     */
    private fun registerAccountListener(){
        AccountService.getInstance().addListener(object : AccountListener{
            override fun onUpdated(sender: IAccountService?) {
            }

            override fun onLogin(sender: IAccountService?, type: LoginType?) {
                loginIm()
            }

            override fun onLogout(sender: IAccountService?) {
                logoutIm()
            }
        })
    }

}
