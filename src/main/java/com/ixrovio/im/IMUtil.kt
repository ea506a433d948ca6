/*
 * Sets up and tears down the app's IM connection. At startup it initializes the NIM SDK and starts
 * Hermes right away if an account is already logged in; account events start Hermes on later
 * logins and release the client on logout. initHermes picks the socket or NIM channel from a
 * stored preference, installs parsers for preview text, attachments and session info, then calls
 * loginIM. loginIM fetches a message secret, logs into the auth service with it and retries failed
 * attempts through the shared retryCount. An online-status observer logs the account out when the
 * session is kicked, forbidden or cannot auto-login.
 */
package com.ixrovio.im

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.netease.nimlib.sdk.NIMClient
import com.ixrovio.im.helper.MessageSecretHelper
import com.ixrovio.im.msg.attachment.ActivityNotificationAttachment
import com.ixrovio.im.msg.attachment.AnchorMessageAttachment
import com.ixrovio.im.msg.attachment.CouplePatternAttachment
import com.ixrovio.im.msg.attachment.CustomAttachmentParse
import com.ixrovio.im.msg.attachment.CustomerServiceAttachment
import com.ixrovio.im.msg.attachment.EmoticonPatternAttachment
import com.ixrovio.im.msg.attachment.FanNotificationAttachment
import com.ixrovio.im.msg.attachment.GiftAttachment
import com.ixrovio.im.msg.attachment.LikeNotificationAttachment
import com.ixrovio.im.msg.attachment.OfficialNoticeAttachment
import com.ixrovio.im.msg.attachment.SystemNotificationAttachment
import com.ixrovio.im.msg.attachment.UnionMsgAttachment
import com.ixrovio.im.msg.attachment.WarnAttachment
import com.ixrovio.im.msg.attachment.WarnMoneyAttachment
import com.ixrovio.lego.util.delayOnUiThread
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.toastview.SnackBarUtil
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.environment.EnvironmentService
import com.velvatra.hermes.adapter.message.MsgReceiverIntercept
import com.velvatra.hermes.channel.config.BaseConfig
import com.velvatra.hermes.channel.ichannel.ChannelNim
import com.velvatra.hermes.channel.ichannel.ChannelSocket
import com.velvatra.hermes.channel.ichannel.ChannelType
import com.velvatra.hermes.channel.nim.ISessionInfoParse
import com.velvatra.hermes.channel.repository.model.HmSessionInfoExt
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.parser.HMMsgAttachmentParser
import com.velvatra.hermes.sdk.parser.ILastContactParser
import com.velvatra.hermes.common.getStringFromMap
import com.velvatra.hermes.adapter.message.GlobalMessageObserver
import com.velvatra.hermes.channel.nim.NimInit
import com.velvatra.imservice.IMService
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.constant.MsgDirectionEnum
import com.velvatra.imservice.constant.MsgTypeEnum
import com.velvatra.imservice.constant.StatusCodeEnum
import com.velvatra.imservice.login.LoginCallBack
import com.velvatra.imservice.sdk.IMObserver
import com.velvatra.imservice.sdk.RequestCallback
import org.json.JSONObject

object IMUtil {

    /**
     * One instance serves both the register call in initHermes and the unregister call in
     * releaseClient, so both calls name the same object.
     */
    private val attachmentParser = CustomAttachmentParse()

    /**
     * Null until initHermes first runs, then ChannelSocket or ChannelNim. It is not reset by
     * releaseClient, so loginIM and retryLoginIM read the channel from the most recent initHermes
     * call.
     */
    private var channelType: ChannelType? = null

    /**
     * Retries left for loginIM, shared by every login attempt. Tracing from 3: the first three
     * failures drop it to 2, 1 and 0 and each schedules a retry. The fourth failure finds 0,
     * resets it to 3 and stops, giving four attempts in all. A success also resets it to 3.
     */
    private var retryCount = 3

    /**
     * auto login
     */
    fun initClient(application: Application, processName: String) {
        MessageSecretHelper.syncMercuryFlag()
        //init nim
        NIMClient.initSDK()

        //login account
        val accountService = AccountService.getInstance()
        // When AccountService.getInstance().isLogin() holds, Hermes starts now; later logins reach initHermes
        // through onLogin below.
        if (accountService.isLogin()) {
            initHermes(application)
        }
        // Every later login runs initHermes in full again, including parser registration and
        // loginIM. onUpdated does nothing.
        AccountService.getInstance().addListener(object : AccountListener {
            override fun onLogin(sender: IAccountService, type: LoginType) {
                initHermes(application)
            }

            override fun onLogout(sender: IAccountService) {
                releaseClient()
            }

            override fun onUpdated(sender: IAccountService) {

            }
        })

        val imService = IMService.getInstance()
        // All online-status changes go to mLoginStateObserver from here on, whether or not Hermes
        // has started yet.
        imService.getAuthService().observeOnlineStatus(mLoginStateObserver, true)
    }

    /**
     * exit account
     */
    private fun releaseClient() {
        // Auth logout runs before the IMService logout, and the attachment parser is removed last;
        // channelType keeps its value.
        IMService.getInstance().getAuthService().logout()
        IMService.getInstance().logout()
        HMMsgAttachmentParser.unregisterParser(attachmentParser)
    }

    fun initHermes(application: Application) {
        //init hermes sdk
        val useMercury = GeneralPreference.getInstance().get("useMercury", false)
        channelType = if (useMercury) {
            //mercury
            ChannelSocket
        } else {
            //云信
            ChannelNim
        }
        val appKey = getAppKey()
        val baseConfig = BaseConfig(
            appKey, channelType!!, true,
            EnvironmentService.getInstance().getAppId() + "0"
        )
        HermesSDK.initialize(application, baseConfig.getAppId().toInt(), EnvironmentService.getInstance().getVersion())
        com.velvatra.hermes.adapter.auth.UserManager.init(application)
        NimInit.init(application)
        // The preview parser, receive intercept, session-info parser and attachment parser are all
        // installed before loginIM is called at 129, so messages that arrive after login pass
        // through them.
        HermesSDK.msgParser = lastContactContent
        GlobalMessageObserver.setMsgReceiverIntercept(msgReceiverIntercept)
        NimInit.setSessionInfoParse(getSessionInfoParser())
        HMMsgAttachmentParser.registerParser(attachmentParser)

        //login im
        val userInfo = AccountService.getInstance().getService<UserInfo>(UserInfo::class.java)
        // type is null and isAutoLogin keeps its default of true; a null userInfo makes loginIM
        // return without doing anything.
        loginIM(userInfo.accId, userInfo, null)
    }

    private val mLoginStateObserver = object : IMObserver<StatusCodeEnum> {
        override fun onEvent(status: StatusCodeEnum) {

            when (status) {
                // AccountService logout fires onLogout on the listener from initClient, which then
                // calls releaseClient.
                StatusCodeEnum.KICKOUT, StatusCodeEnum.KICK_BY_OTHER_CLIENT -> {
                    SnackBarUtil.showNormal("你的账号在另一台设备登录~")
                    AccountService.getInstance().logout()
                }
                StatusCodeEnum.FORBIDDEN -> {
                    SnackBarUtil.showNormal("你的账号已被封禁")
                    AccountService.getInstance().logout()
                }
                StatusCodeEnum.LOGINED -> {
                }
                else -> {
                    // Any status other than the ones named above only acts when wontAutoLogin is
                    // true; otherwise it is ignored.
                    if (status.wontAutoLogin()) {
                        SnackBarUtil.showNormal("登录失败")
                        AccountService.getInstance().logout()
                    }
                }
            }
        }
    }

    /**
     * Gives Hermes the preview text for the last-contact list. Text messages show their own
     * content, custom messages go through getAttachmentText, and every other type gets a fixed
     * label.
     */
    private val lastContactContent = object : ILastContactParser {
        override fun getLastContactContent(iMessage: IMessage): String {
            when (iMessage.msgType) {
                MsgTypeEnum.text -> return iMessage.content
                MsgTypeEnum.image -> return "[图片]"
                MsgTypeEnum.tip -> return "提醒消息"
                MsgTypeEnum.notification -> return "收到一条新通知"
                MsgTypeEnum.custom -> return getAttachmentText(iMessage)
                else -> return "未知消息"
            }
        }

        // Ignores both code and text.
        override fun getNoLastMsgContent(code: Int, text: String?): String {
            return ""
        }
    }

    /**
     * Adds no logic of its own and returns whatever the default intercept implementation returns.
     */
    private val msgReceiverIntercept = object : MsgReceiverIntercept {
        override fun intercept(message: IMessage, value: Int): Int {
            return super.intercept(message, value)
        }
    }

    /**
     * Most attachment types show their content field. Couple and emoticon patterns read a nested
     * field and give an empty string when that nested info is null. Any attachment type not
     * listed, including a null attachment, gets a generic label.
     */
    private fun getAttachmentText(message: IMessage): String {
        val attachment = message.attachment
        return when (attachment) {
            is GiftAttachment -> {
                attachment.content
            }
            is SystemNotificationAttachment -> {
                attachment.content
            }
            is WarnAttachment -> {
                attachment.content
            }
            is WarnMoneyAttachment -> {
                attachment.content
            }
            is ActivityNotificationAttachment -> {
                attachment.content
            }
            is AnchorMessageAttachment -> {
                attachment.content
            }
            is FanNotificationAttachment -> {
                attachment.content
            }
            is LikeNotificationAttachment -> {
                attachment.content
            }
            is OfficialNoticeAttachment -> {
                attachment.content
            }
            is UnionMsgAttachment -> {
                attachment.content
            }
            is CouplePatternAttachment -> {
                attachment.patternCoupleInfo?.businessName ?: ""
            }
            is EmoticonPatternAttachment -> {
                attachment.patternEmoticonInfo?.summary ?: ""
            }
            is CustomerServiceAttachment -> {
                attachment.content ?: ""
            }
            else -> {
                "自定义类型"
            }
        }
    }

    private fun getAppKey(): String {
        // The release key is used whenever isDebug is false.
        return if (!EnvironmentService.getInstance().isDebug()) "YOUR_RELEASE_APP_KEY" else "YOUR_DEBUG_APP_KEY"
    }

    /**
     * 登录IM
     */
    fun loginIM(accId: String?, info: UserInfo?, type: LoginType?,
                isAutoLogin: Boolean = true) {
        // A null info returns at once, with no retry and no change to retryCount.
        if (info == null) return
        MessageSecretHelper.requestSecret(info,
            object: MessageSecretHelper.IMessageSecretCallback {
                override fun onSecretResolved(secret: String?) {
                    // This auth login and the IMService login at 277 both start from the same
                    // callback; the call at 277 does not wait for this one to succeed.
                    IMService.getInstance().getAuthService().login(accId!!,
                        secret!!, object :
                            RequestCallback<Void> {
                            override fun onSuccess(aVoid: Void?) {
                                retryCount = 3
                            }

                            override fun onFailed(code: Int) {
                                if (retryCount != 0) {
                                    retryCount--
                                    delayOnUiThread(3000L) {
                                        loginIM(accId, info, type, isAutoLogin)
                                    }
                                }else {
                                    retryCount = 3
                                }
                            }

                            override fun onException(exception: Throwable?) {
                                if (retryCount != 0) {
                                    retryCount--
                                    delayOnUiThread(3000L) {
                                        loginIM(accId, info, type, isAutoLogin)
                                    }
                                } else {
                                    retryCount = 3
                                }
                            }
                        })
                    // For the Nim channel the token handed to IMService.getInstance().a is the resolved
                    // secret. For any other channel, including a null channelType, it is replaced
                    // by AccountService.getInstance().getToken().
                    var token = secret
                    if (channelType != ChannelNim) {
                        token = AccountService.getInstance().getToken()
                    }

                    // Runs once per resolved secret, including each retry, whatever the auth
                    // login's result.
                    IMService.getInstance().login(info.uid, accId, token, null)
                }
            })
    }


    /**
     * Unlike loginIM, this makes a single attempt, leaves retryCount alone and reports the result
     * through back. When info or either id is null it returns without calling back at all.
     */
    fun retryLoginIM(back: LoginCallBack?) {
        val info = AccountService.getInstance().getService<UserInfo>(UserInfo::class.java)
        if (info == null || info.uid == null || info.accId == null) return
        // On the socket channel no secret is requested: it calls IMService login with the account
        // token and reports success at once, without waiting for a login result.
        if (channelType == ChannelSocket) {
            IMService.getInstance().login(info.uid, info.accId, AccountService.getInstance().getToken(), null)
            back?.onSuccess()
            return
        }
        MessageSecretHelper.requestSecret(info, object :
            MessageSecretHelper.IMessageSecretCallback {
            override fun onSecretResolved(secret: String?) {
                // On other channels, including a null channelType, back hears only the
                // auth-service result, and IMService.login is not called.
                IMService.getInstance().getAuthService().login(info.accId, secret!!,
                    object : RequestCallback<Void> {
                        override fun onSuccess(aVoid: Void?) {
                            back?.onSuccess()
                        }

                        override fun onFailed(code: Int) {
                            back?.onError(Exception("retry login fail code:$code"))
                        }

                        override fun onException(exception: Throwable) {
                            back?.onError(Exception(exception))
                        }
                    })
            }
        })
    }

    /**
     * Built lazily, so one parser object is created on the first getSessionInfoParser call and
     * reused after that.
     */
    private val sessionInfoParser: Lazy<ISessionInfoParse> = lazy {
        object : ISessionInfoParse {
            override fun parse(enabled: Boolean, message: IMessage): HmSessionInfoExt? {
                // A disabled call or a message with no remote extension yields null rather than an
                // empty ext.
                if (!enabled) {
                    return null
                }
                val remoteExtension = message.remoteExtension
                if (remoteExtension != null) {
                    val ext = HmSessionInfoExt()
                    if (message.direct == MsgDirectionEnum.In) {
                        try {
                            // siv is read only for incoming messages. Given hmSI as {"siv":42},
                            // siv becomes 42; when the siv key is missing, optLong gives 0. A
                            // missing or malformed hmSI throws inside JSONObject, the exception is
                            // swallowed, and siv keeps the value HmSessionInfoExt starts with.
                            val hmSiInfo = JSONObject(remoteExtension.getStringFromMap("hmSI") ?: "")
                            ext.siv = hmSiInfo.optLong("siv")
                        } catch (e: Exception) {
                        }
                    }
                    // Name and avatar fields are copied for both directions. Keys with no value
                    // come through as whatever getStringFromMap returns for them.
                    ext.fromName = remoteExtension.getStringFromMap("fromName")
                    ext.fromAvatar = remoteExtension.getStringFromMap("fromAvatar")
                    ext.toName = remoteExtension.getStringFromMap("toNickName")
                    ext.toAvatar = remoteExtension.getStringFromMap("toAvatar")
                    return ext
                }
                return null
            }
        }
    }

    private fun getSessionInfoParser(): ISessionInfoParse {
        // Returns the same lazily created instance on every call.
        return sessionInfoParser.value
    }

}
