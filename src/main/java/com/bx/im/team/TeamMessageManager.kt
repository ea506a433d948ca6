/*
 * Filters, alerts on and fans out incoming team messages through one process-wide object.
 * filterMessage runs first: it matches the custom attachment's blacklist or whitelist against the
 * logged-in accId, consumes game-invite status updates, and records the outcome in the message
 * tag. dispatchMessage then reads that tag, drops messages tagged true, plays a tone or posts a
 * notification, and hands the rest to each observer in the shared set. registerObservers fills
 * that set, clearObservers empties it, and currentSessionId suppresses alerts for the session
 * being viewed.
 */
package com.bx.im.team

import com.bx.baseim.model.GameInvitePatternModel
import com.bx.baseim.model.TypeDataPatternModel
import com.bx.baseim.model.UIPattern31Model
import com.bx.baseim.util.IMSettingsManager
import com.bx.baseuser.services.UserSettingManager
import com.bx.im.R
import com.bx.im.YppNotificationHelper
import com.bx.im.event.GameMessageUpdateEvent
import com.bx.repository.model.userinfo.BaseUserInfo
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.accountservice.AccountService
import com.velvatra.environment.EnvironmentService
import com.velvatra.hermes.common.consts.MsgDirectionEnum
import com.velvatra.hermes.common.consts.MsgTypeEnum
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment
import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.adapter.interfaces.MessageDispatchType
import com.velvatra.imservice.sdk.IMObserver
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object TeamMessageManager {
    /**
     * Copy-on-write, so dispatchMessage iterates a snapshot and observers added or removed inside
     * onEvent do not disturb the loop; adding an instance already present is a no-op.
     */
    @JvmField
    val observers = CopyOnWriteArraySet<IMObserver<IMessage>>()

    @JvmField
    val joinTeamHistoryObserver = JoinTeamHistoryObserver()

    @JvmField
    val teamAtMessageObserver = TeamAtMessageObserver()

    @JvmField
    val redPacketMessageObserver = RedPacketMessageObserver()
    /**
     * Session whose screen is open, or null when none; showNotificationIfNeeded skips alerts for
     * messages of this session.
     */
    @JvmField
    var currentSessionId: String? = null

    private const val TAG = "TeamMessageManager"
    /**
     * The tag is only set by filterMessage, so that must run first: null means unfiltered, true
     * means blocked or already consumed, false means deliver.
     */
    @JvmStatic
    fun dispatchMessage(message: IMessage) {
        AppMethodBeat.i(49834)
        if (message.getTag() == null) {
            //理论上是不存在的，异常情况时上报一下
            val exMap = mutableMapOf<String, Any?>().apply {
                this["msgId"] = message.getUuid()
                this["sessionId"] = message.getSessionId()
                this["time"] = "${message.getTime()}"
            }
            // Overseas builds fail fast with an exception carrying the message id, session and
            // time; other builds report the same map through Soraka.error and drop the message.
            // The o call comes before the throw so the i/o pair stays balanced.
            if(EnvironmentService.getInstance().isOverseas()){
                AppMethodBeat.o(49834)
                throw IllegalStateException("tag==null exception=${JsonUtil.toJson(exMap)}")
            }else{
                Soraka.error(TAG, "team_message_exception","tag==null","异常流程",exMap.mapValues { it.value.toString() })
            }

            AppMethodBeat.o(49834)
            return
        }
        if (message.getTag() == true) {
            LogUtil.log(TAG, "不需要处理的群组消息")
            AppMethodBeat.o(49834)
            return
        }
        //通知、震动等提醒
        showNotificationIfNeeded(message)
        observers.forEach {
            it.onEvent(message)
        }
        AppMethodBeat.o(49834)
    }

    /**
     * 收到预加入相关的小喇叭消息时，更新该消息并通知界面刷新
     */
    fun handleGameInviteUpdate(iMessage: IMessage): Boolean {
        AppMethodBeat.i(49840)
        if (iMessage.getMsgType() != MsgTypeEnum.custom) {
            AppMethodBeat.o(49840)
            return false
        }
        val attachment = iMessage.getAttachment()
        if (attachment is GameInvitePatternModel) {
            val data = attachment.getPatternData()
            // A missing uuid or a status of 0 returns false, and the message is delivered
            // normally. Otherwise the result is true even when getUpdatedMsgId() is null, which
            // consumes the message without changing any stored one.
            if (data != null && !data.getUuid().isNullOrEmpty() && data.getStatus() != 0) {
                val updateMsgId = attachment.getUpdatedMsgId()
                if (updateMsgId != null) {
                    iMessage.setAttachment(attachment)
                    // Overwrites stored message updateMsgId in the same session with this one,
                    // then posts GameMessageUpdateEvent so EventBus subscribers can refresh.
                    HermesSDK.getMessageManager().updateMessage(iMessage.getSessionId(), updateMsgId, iMessage, MessageDispatchType.MESSAGE);
                    EventBus.getDefault().post(GameMessageUpdateEvent(iMessage))
                }
                AppMethodBeat.o(49840)
                return true
            }
        }
        AppMethodBeat.o(49840)
        return false
    }

    /**
     * 判断消息是否被屏蔽, 返回true时表示被屏蔽
     */
    fun isBlockedByList(message: IMessage): Boolean {
        AppMethodBeat.i(49841)
        // Non-custom messages are never blocked; a custom one is blocked when its attachment is
        // null, serialises to null, or has no data object.
        if (MsgTypeEnum.custom != message.getMsgType()) {
            AppMethodBeat.o(49841)
            return false
        }
        val attachment = message.getAttachment()
        val attachString = attachment?.toJson(false)
        if (attachString == null) {
            AppMethodBeat.o(49841)
            return true
        }
        var dataObj: JSONObject?
        try {
            val json = JSONObject(attachString)
            dataObj = json.optJSONObject("data")
        } catch (e: Exception) {
            dataObj = null
            HLogUtil.logError(TAG, "群组消息解析失败 id=${message.getUuid()} error=${e.message}")
        }
        if (dataObj == null) {
            AppMethodBeat.o(49841)
            return true
        }
        val baseUserInfo = AccountService.getInstance().getService(BaseUserInfo::class.java)
        val accId = baseUserInfo?.accId
        // Without a logged-in accId no list can be matched, so the message is blocked.
        if (accId.isNullOrEmpty()) {
            HLogUtil.logInfo(TAG, "收到群组消息, 当前登录用户accId 为空")
            AppMethodBeat.o(49841)
            return true
        }
        // 判断是属于黑名单，还是属于白名单， 如果都不是，那么是全体消息
        val blackList = dataObj.optJSONArray("blacklist")
        // A non-empty blacklist decides alone and any whitelist is ignored: blacklist [a, b] with
        // accId c returns false.
        if (blackList != null && blackList.length() > 0) {
            for (i in 0 until blackList.length()) {
                if (accId == blackList.optString(i)) {
                    AppMethodBeat.o(49841)
                    return true
                }
            }
            AppMethodBeat.o(49841)
            return false
        }
        val whiteList = dataObj.optJSONArray("whitelist");
        // A non-empty whitelist admits only listed ids, so whitelist [a] blocks accId b; with both
        // lists absent or empty the message goes to everyone.
        if (whiteList != null && whiteList.length() > 0) {
            for (i in 0 until whiteList.length()) {
                if (accId == whiteList.optString(i)) {
                    AppMethodBeat.o(49841)
                    return false
                }
            }
            AppMethodBeat.o(49841)
            return true
        }
        AppMethodBeat.o(49841)
        return false
    }

    /**
     * 判断消息是否被屏蔽
     */
    fun filterMessage(message: IMessage): Int {
        // Returns 1 for blocked, 2 for an invite update handled here, 0 for normal delivery. The
        // tag is set before every return, and invite updates are re-tagged true so dispatchMessage
        // drops them.
        AppMethodBeat.i(49839)
        val blocked = isBlockedByList(message)
        message.setTag(blocked)
        if (blocked) {
            AppMethodBeat.o(49839)
            return 1
        }
        if (handleGameInviteUpdate(message)) {
            message.setTag(true)
            AppMethodBeat.o(49839)
            return 2
        }
        AppMethodBeat.o(49839)
        return 0
    }

    /**
     * Returns silently, in this order, for the open session, outgoing messages, attachments with
     * msgSource 1, the global new-message switch off, or a muted session.
     */
    fun showNotificationIfNeeded(message: IMessage) {
        AppMethodBeat.i(49835)
        if (currentSessionId != null && currentSessionId == message.getSessionId()) {
            AppMethodBeat.o(49835)
            return;
        }
        // 如果是自己发送的消息，不需要提示音
        if (message.getDirect() != MsgDirectionEnum.In) {
            AppMethodBeat.o(49835)
            return
        }
        val attachment: MsgAttachment? = message.getAttachment()
        if (attachment is TypeDataPatternModel<*, *>) {
            if (attachment.msgSource == 1) {
                AppMethodBeat.o(49835)
                return
            }
        }
        //消息提示总开关
        if (!UserSettingManager.isReceiveNewMsgNotify()) {
            AppMethodBeat.o(49835)
            return
        }
        var isSessionMuted = IMSettingsManager.isSessionMuted(message.getSessionId())
        //当某个会话被屏蔽时底部弹消息栏也不要显示
        if (isSessionMuted) {
            AppMethodBeat.o(49835)
            return
        }
        // A UIPattern31Model whose isRedPacket() is true plays R.raw.j; every other message plays
        // the configured tone.
        if (message.getAttachment() is UIPattern31Model) {
            val uiPattern31Model = message.getAttachment() as UIPattern31Model
            if (uiPattern31Model.isRedPacket()) {
                YppNotificationHelper.getInstance().playSettingsToneWithId(R.raw.j)
            } else {
                YppNotificationHelper.getInstance().playSettingsTone()
            }
        } else {
            // 播放声音和震动
            YppNotificationHelper.getInstance().playSettingsTone()
        }
        val lifecycleManager = AppLifecycleManager.getInstance()
        // The system notification is shown only while the app is in the background.
        if (!lifecycleManager.isForeground()) {
            // 在后台 显示通知
            YppNotificationHelper.getInstance().notifyMessage(message, false)
        }
        AppMethodBeat.o(49835)
    }

    /**
     * Always adds the same three instances, so repeated calls leave three entries.
     */
    fun registerObservers() {
        AppMethodBeat.i(49837)
        observers.add(joinTeamHistoryObserver)
        observers.add(teamAtMessageObserver)
        observers.add(redPacketMessageObserver)
        AppMethodBeat.o(49837)
    }

    fun setCurrentSessionId(sessionId: String?) {
        this.currentSessionId = sessionId
    }

    fun clearObservers() {
        AppMethodBeat.i(49836)
        observers.clear()
        AppMethodBeat.o(49836)
    }
}
