/*
 * Serves as the group chat message adapter's helper for everything a message row can trigger:
 * long-press menus, avatar taps, audio playback, red packets, copying, deleting, revoking and
 * analytics reporting, mostly by forwarding to GroupViewModel. It also decides which rows show a
 * time tip, walking messages in order and keeping the last tip-bearing message as an anchor in
 * lastMessage and the set of shown ids in shownMsgUuids. refreshAnchor must run over the items
 * before a holder asks isMsgShown, since that set is filled only as a side effect of the walk.
 * Nickname colours and VIP level lookups are memoised per instance in levelInfoCache, and the
 * dynamic-emoji play decision is memoised per message id in a lazily created map.
 */
package com.bx.im.group.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.AVChatUtil
import com.bx.baseim.ActionBean
import com.bx.baseim.ActionPop
import com.bx.baseim.IMMessageHelper
import com.bx.baseim.UserInfo
import com.bx.baseim.UserInfoProvider
import com.bx.baseim.model.Pattern11Model
import com.bx.baseim.model.Pattern31Model
import com.bx.baseim.model.UIPattern11Model
import com.bx.baseim.model.UIPattern27Model
import com.bx.baseim.model.UIPattern2Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.baseim.msg.IMMessageSysTip
import com.bx.bxui.user.VipInfoUtil
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.report.ReportHelper
import com.bx.im.R
import com.bx.im.actions.image.ImagePreviewActivity
import com.bx.im.audio.IMAudioManager
import com.bx.im.authority.GroupAuth
import com.bx.im.group.GroupViewModel
import com.bx.im.group.revoke.MsgRevokeHelper
import com.bx.im.group.userinfo.GroupRoleInfoProvider
import com.bx.im.repository.request.IMGameRequest
import com.bx.im.utils.IMImageFormat
import com.bx.repository.UserManager
import com.bx.repository.database.entity.LevelInfoModel
import com.bx.soraka.Soraka
import com.velvatra.hermes.common.consts.MsgTypeEnum
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.imservice.attchment.IAudioAttachment
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.getColor
import com.velvatra.lux.utils.getString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.ClipboardUtil
import com.velvatra.util.log.LogUtil
import org.json.JSONObject
import kotlin.math.absoluteValue

/**
 * Every view holder of GroupMsgAdapter shares one instance, so the caches and the time-anchor
 * state live as long as the adapter does.
 */
class AdapterDelegate(
    val context: Context,
    val adapter: GroupMsgAdapter,
    val groupViewModel: GroupViewModel
) : AdapterListener {
    /**
     * Keeps the popup currently on screen so that a new long press can dismiss it before opening
     * another one.
     */
    private var actionPop: ActionPop? = null
    private var avatarLongClickListener: AvatarLongClickListener? = null
    /**
     * Holds the anchor between refreshAnchor calls. This is the latest message that got a time
     * tip, and an appended page continues from it instead of starting over.
     */
    private var lastMessage: IMMessageBase? = null
    /**
     * When set, this may consume a click event in dispatchClickEvent; it stays null until
     * setClickEventIntercept is called.
     */
    private var clickEventIntercept: OnClickEventIntercept? = null

    private val tag = "AdapterDelegate"
    /**
     * The three colours are read once at construction; getLevelColor compares against colorDefault
     * and falls back to colorVip or colorNormal.
     */
    private val colorVip = getColor(R.color.z)
    private val colorDefault = getColor(R.color.E)
    private val colorNormal = getColor(R.color.I)
    /**
     * Keyed by vipLevel and vipStatus joined as text, so a VIP resource lookup runs only once per
     * distinct pair.
     */
    private val levelInfoCache = mutableMapOf<String, LevelInfoModel>()

    // 展示过的消息
    private val shownMsgUuids = mutableSetOf<String>()
    /**
     * The map is created only on first access through needPlayCache, which is delegated to this
     * Lazy.
     */
    private val needPlayDrawableCache = lazy { mutableMapOf<String, Boolean>() }
    private val needPlayCache: MutableMap<String, Boolean> by needPlayDrawableCache

    /**
     * Read live from the view model on each access, so it follows whatever session the view model
     * currently holds.
     */
    val groupId: String
        get() = groupViewModel.sessionId

    val sessionType: SessionTypeEnum
        get() = SessionTypeEnum.Team

    private fun reportEvent(elementId: String, map: MutableMap<String, String?>? = null) {
        groupViewModel.reportGroupEvent(elementId, map)
    }

    fun reportSchemeClick(scheme: String?, message: IMMessageBase?) {
        reportMessageEvent("ElementId-449F6549", scheme, message)
    }

    fun reportSchemeTap(scheme: String?, message: IMMessageBase?) {
        reportMessageEvent("ElementId-CBCAA7E4", scheme, message)
    }

    /**
     * Does nothing when the wrapper or its underlying message is null; otherwise it passes the
     * whole message to the preview screen as the "message" extra.
     */
    fun openImagePreview(item: IMMessageBase?) {
        val message = item?.imMessage ?: return
        val intent = Intent(context, ImagePreviewActivity::class.java)
        intent.putExtra("message", message)
        context.startActivity(intent)
    }

    fun handleSysTipClick(message: IMMessageSysTip) {
        groupViewModel.reportGroupOwner()
    }

    /**
     * An empty session id aborts with a toast. A missing sender uid is only logged, and the report
     * centre still opens with an empty uid.
     */
    fun reportGroupMessage(data: IMMessageBase) {
        if (groupViewModel.sessionId.isEmpty()) {
            LuxToast.show("获取信息失败，请退出后重试")
            return
        }
        val message = data.imMessage
        val uid = message.remoteExtension?.get("uid") as? String ?: ""
        if (uid.isEmpty()) {
            LogUtil.d("AdapterDelegate report Uid is Null")
        }
        ReportHelper.openReportCenter("chatGroupMessage", groupViewModel.sessionId, null, uid)
        reportEvent("ElementId-C7883CBH")
    }

    fun resendMessage(baseMsgHolder: BaseMsgHolder, data: IMMessageBase) {
        groupViewModel.resendMessage(data)
    }

    fun sendGameCard(msgId: String?, gameCardId: String) {
        groupViewModel.handleGameCard(msgId, gameCardId)
    }

    fun setAvatarLongClickListener(listener: AvatarLongClickListener) {
        avatarLongClickListener = listener
    }

    fun setClickEventIntercept(clickEventIntercept: OnClickEventIntercept) {
        this.clickEventIntercept = clickEventIntercept
    }

    /**
     * Keeps shownMsgUuids in step with the latest decision, so a message re-walked after paging
     * can flip from shown to hidden or back.
     */
    private fun setMsgShown(message: IMMessageBase, show: Boolean) {
        if (show) {
            shownMsgUuids += message.msgUuid
        } else {
            shownMsgUuids -= message.msgUuid
        }
    }

    /**
     * With no anchor, the message always gets a tip. Otherwise it gets one only when it is at
     * least five minutes (300000 ms) from the anchor in either direction. For example, with the
     * anchor at t=0, a message at t=180000 is hidden and one at t=360000 is shown.
     */
    private fun shouldShowTimeTip(
        message: IMMessageBase,
        anchor: IMMessageBase?
    ): Boolean {
        val isShown = if (anchor == null) {
            setMsgShown(message, true)
            true
        } else {
            val t1 = anchor.imMessage.time
            val t2 = message.imMessage.time
            if (t1.minus(t2).absoluteValue < 5 * 60 * 1000) {
                setMsgShown(message, false)
                false
            } else {
                setMsgShown(message, true)
                true
            }
        }
        return isShown
    }

    /**
     * Always returns true once data is non-null, even when no action qualifies and no popup opens.
     * Menu order is copy or emoji-save first, then report, delete and revoke as each condition
     * allows.
     */
    fun showLongPressPopup(holder: BaseMsgHolder, view: View, data: IMMessageBase?, supportDelete:Boolean, supportReport:Boolean): Boolean {

        if (data == null) {
            return false
        }
        // Closes any earlier popup first, so at most one long-press menu is tracked at a time.
        actionPop?.dismiss()
        val actions = arrayListOf<ActionBean>()
        val context = view.context
        when (data.imMessage.msgType) {
            MsgTypeEnum.text -> {
                actions.add(ActionBean(getString(R.string.J)) { _, _ ->
                    copyMessageContent(view.context, data)
                })
            }
            else -> {
                val attachment = data?.msgAttachment
                if (attachment is UIPattern11Model) {
                    // The save-emoji action appears only for emojiType 3 with both an emoji URL
                    // and an emojiId present.
                    val patternModel = attachment.pattern?.patternData as Pattern11Model?
                    if (patternModel != null && patternModel.emojiType == 3 && !patternModel.emojiUrl.isNullOrEmpty() && !attachment.emojiId.isNullOrEmpty()) {
                        actions.add(ActionBean(getString(R.string.r)) { window, current ->
                            preloadEmoji(data)
                        })
                    }
                }
                if (attachment is UIPattern27Model) {
                    actions.add(ActionBean(getString(R.string.J)) { window, current ->
                        copyMessageContent(view.context, data)
                    })
                }
            }
        }

        // The report action is offered only for messages received from others, and only when the
        // holder allows reporting.
        if (data.isReceived() && supportReport) {
            actions.add(ActionBean(getString(R.string.L1)) { _, _ ->
                reportGroupMessage(data)
            })
        }
        if (supportDelete) {
            actions.add(ActionBean(getString(R.string.a0)) { _, _ ->
                deleteMessage(data)
            })
        }
        // The revoke action is added only when MsgRevokeHelper allows it. Its click does nothing
        // unless the view's context is a FragmentActivity, because revokeMessage needs one.
        if (MsgRevokeHelper.canRevoke(data)) {
            actions.add(ActionBean(getString(R.string.w1)) { _, _ ->
                if (context is FragmentActivity) {
                    recallMessage(data, context)
                }
            })
        }

        if (actions.isNullOrEmpty()) {
            return true
        }
        val pop = ActionPop(view.context)
        // Themed holders get no vertical offset; every other holder shifts the popup by 5 dp.
        val offset = if (holder !is MsgThemeHolder) {
            LuxScreenUtil.dp2px(5f)
        } else 0
        pop.addActions(actions)
        pop.show2(view, offsetY = offset)
        actionPop = pop
        return true
    }

    /**
     * 标记语音已读
     * @return true 表示本次标记为已读，否则为 false
     */
    fun markAudioRead(item: IMMessageBase): Boolean {
        if (item.imMessage != null) {
            if (item.isReceived() && item.imMessage.msgAttachState != 1) {
                if (item.imMessage.msgType == MsgTypeEnum.audio) {
                    item.imMessage.msgReadState = 1
                    item.imMessage.msgAttachState = 1
                    HermesSDK.getMessageManager().saveMessage(item.imMessage)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Null or empty ids are ignored. A stored value overrides the pattern's own check as the first
     * operand in needPlayDynamic.
     */
    fun cacheNeedPlay(dbMsgId: String?, result: Boolean) {
        if (dbMsgId.isNullOrEmpty()) {
            return
        }
        needPlayCache[dbMsgId] = result
    }

    /**
     * 刷新时间显示锚点
     * @param fromStart 是否从首条重新计算，例如 [1,2,3] 加载更多之后 [4,5,1,2,3]，这样需要重新计算。
     * @param update 是否更新记录的锚点
     */
    fun refreshAnchor(items: List<IMMessageBase?>, fromStart: Boolean, update: Boolean) {
        if (items.isEmpty()) {
            return
        }
        var anchor = if (fromStart) null else lastMessage
        for (next in items) {
            if (next == null) {
                continue
            }
            if (shouldShowTimeTip(next, anchor)) {
                anchor = next
            }
        }
        if (update) {
            lastMessage = anchor
        }
    }

    /**
     * Flattens the top-level keys of analyJsonStr into a string map using optString, so a nested
     * value is sent as its JSON text. Missing inputs are logged and skipped, and a parse failure
     * is logged and sent to Soraka instead of being thrown.
     */
    private fun uploadAnalyticEvent(pageId: String?, elementId: String?, analyJsonStr: String?) {
        if (pageId.isNullOrEmpty() || elementId.isNullOrEmpty() || analyJsonStr.isNullOrEmpty()) {
            LogUtil.e(
                tag,
                "uploadAnalyticEvent pageId:${pageId}, elementId:${elementId}, analyJsonStr:${analyJsonStr}"
            )
            return
        }
        try {
            val tempMap = HashMap<String, String>()
            val jsonObject = JSONObject(analyJsonStr)
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val keyStr = keys.next()
                val valueStr = jsonObject.optString(keyStr, "")
                tempMap[keyStr] = valueStr
            }
            AliyunAnalyticUtils.trackEventWithProps(pageId, elementId, tempMap)
        } catch (e: Throwable) {
            LogUtil.e(tag, "uploadAnalyticEventNew" + e.message)
            Soraka.error(
                "BX-IM",
                "AliyunAnalyticLog",
                String.format("TAG:%s, uploadAnalyticEvent", tag),
                e.message
            )
        }
    }

    /**
     * Only UIPattern11Model attachments with a non-empty emoji URL are passed to addEmote;
     * anything else returns silently.
     */
    fun preloadEmoji(data: IMMessageBase) {
        val patternModel = data.msgAttachment as? UIPattern11Model ?: return
        val url = (patternModel.pattern?.patternData as Pattern11Model?)?.emojiUrl

        if (!url.isNullOrEmpty()) {
            groupViewModel.addEmote(url)
        }
    }

    fun recallMessage(messageBase: IMMessageBase, activity: FragmentActivity) {
        groupViewModel.revokeMessage(messageBase, activity)
    }

    fun deleteMessage(data: IMMessageBase) {
        groupViewModel.deleteMessages(mutableListOf(data))
    }

    /**
     * Pattern-27 cards copy their pattern content, and every other message copies the raw message
     * content. Any exception from the clipboard is caught and only logged.
     */
    fun copyMessageContent(context: Context, data: IMMessageBase) {
        try {
            if (data.msgAttachment is UIPattern27Model) {
                ClipboardUtil.copyToClipboard(context, (data.msgAttachment as UIPattern27Model).patternData?.content)
            } else {
                ClipboardUtil.copyToClipboard(context, data.imMessage.content)
            }
        } catch (e: Exception) {
            LogUtil.d("AdapterDelegate 复制异常 content =  ${data.imMessage.content} ,error = ${e.message}")
        }
    }

    @SuppressLint("CheckResult")
    fun sendGameRequests(imGameRequest: MutableList<IMGameRequest>) {
        groupViewModel.changeGameStatus(imGameRequest)
    }

    fun startGameBattle(gameId: String, battleMode: String) {
        groupViewModel.sendImGameInvite(gameId, battleMode)
    }

    /**
     * A cached value is used when present, and the pattern's own needPlayDynamicUrl is also OR-ed
     * in. An uncached id therefore depends on the pattern alone.
     */
    fun needPlayDynamic(msgId: String, pattern: Pattern11Model): Boolean {
        return (needPlayCache[msgId] ?: pattern.needPlayDynamicUrl())
            || pattern.needPlayDynamicUrl()
    }

    /**
     * This only reflects what the last refreshAnchor walk recorded for this msgUuid.
     */
    fun isMsgShown(data: IMMessageBase) = shownMsgUuids.contains(data.msgUuid)

    fun reportTextEvent(scheme: String?, text: String?) {
        val map = mutableMapOf("content" to text)
        reportEvent("ElementId-AGF9A967", map)
    }

    fun reportUserAction(
        type: Int,
        message: IMMessageBase?
    ) {
        // Type 1 reports the sender uid taken from remoteExtension, but only when it is non-empty.
        // Type 2 reports without parameters, and any other type reports nothing.
        if (type == 1) {
            val uid = message?.imMessage?.remoteExtension?.get("uid") as? String ?: ""
            if (uid.isNotEmpty()) {
                reportEvent("ElementId-H326F42H", mutableMapOf("uid" to uid))
            }
        } else if (type == 2) {
            reportEvent("ElementId-GBA34453")
        }
    }

    /**
     * Reports under the same element id as reportSchemeTap; patternModel is not used.
     */
    fun reportPatternClick(scheme: String?, message: IMMessageBase?, patternModel: UIPattern2Model) {
        reportMessageEvent("ElementId-CBCAA7E4", scheme, message)
    }

    fun reportPatternExposure(patternModel: UIPattern2Model) {
        uploadAnalyticEvent(patternModel.pageId, patternModel.exposureEventId, patternModel.analyticParam)
    }

    /**
     * Unparsable level or status text leaves the value at 0. For example, vipLevel "3" with
     * vipStatus "x" resolves as level 3, status 0. When the mapped colour equals colorDefault, the
     * result depends on isManager instead.
     */
    fun getLevelColor(info: UserInfo): Int {
        val key = "${info.vipLevel}${info.vipStatus}"
        val levelModel = levelInfoCache.getOrPut(key) {
            var level = 0
            var status = 0
            try {
                level = info.vipLevel?.toInt() ?: 0
                status = info.vipStatus?.toInt() ?: 0
            } catch (e: Exception) {
            }
            VipInfoUtil.getVipLevelRes(level, status)
        }

        var color = VipInfoUtil.getNickNameColor(levelModel)
        if (color == colorDefault) {
            color = if (isManager()) colorVip else colorNormal
        }
        return color
    }

    /**
     * Bounds are set to the bitmap's intrinsic size because a Drawable draws nothing until its
     * bounds are set. Returns null when the provider has no role image for this account in the
     * group.
     */
    fun getRoleDrawable(account: String?): Drawable? {
        val roleBitmap = GroupRoleInfoProvider.getRoleAvatar(groupId, account)
        if (roleBitmap != null) {
            return BitmapDrawable(context.resources, roleBitmap).apply {
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }
        }
        return null
    }

    fun isManager(): Boolean {
        return groupViewModel.isTeamUseFlag()
    }

    /**
     * Returns false when groupAuthData is empty or holds something other than GroupAuth.
     */
    fun isGroupFrozen(): Boolean {
        val groupAuth = groupViewModel.groupAuthData.value as? GroupAuth
        return groupAuth?.isFreeze == true
    }

    /**
     * Opens the red packet dialog, then reports the sender account as token along with the packet
     * id and status.
     */
    fun openRedPacket(imMessage: IMMessageBase, pattern31Model: Pattern31Model) {
        groupViewModel.loadRedPacketDialog(context, imMessage, pattern31Model)
        val map = mutableMapOf<String, String?>()
        map["token"] = imMessage.fromAccount
        map["lucky_money_id"] = pattern31Model.redPacketId
        map["status"] = pattern31Model.status.toString()
        groupViewModel.reportGroupEventSimple("ElementId-4H2CG5HB", map)
    }

    /**
     * The message is marked read before the availability check, so a blocked play still consumes
     * the unread state. A missing local file triggers a download before play is requested.
     */
    fun onAudioClick(context: Context, item: IMMessageBase): Boolean {
        // 标记已读
        markAudioRead(item)

        if (!AVChatUtil.checkChatAvailable(
                0, context,
                item.sessionId, true
            )
        ) {
            return false
        }

        val manager = IMAudioManager
        if (manager.isAudioMissing(item)) {
            manager.downloadAudio(item)
        }
        if (item.msgAttachment is IAudioAttachment) {
            LogUtil.d(
                "onAudioClick click startPlay, URL" + (item.msgAttachment as IAudioAttachment).url
                        + ", localPath:" + (item.msgAttachment as IAudioAttachment).path
            )
        } else {
            LogUtil.d("onAudioClick click startPlay, not IAudioAttachment")
        }
        manager.play(manager.createMessagePlayable(item), adapter, true)
        return true
    }

    /**
     * Reports nothing unless groupId, redPacketId and token are all non-empty.
     */
    fun reportRedPacketReceive(pattern31Model: Pattern31Model, token: String?) {
        val groupId = pattern31Model.groupId
        if (groupId.isNullOrEmpty() || pattern31Model.redPacketId.isNullOrEmpty() || token.isNullOrEmpty()) {
            return
        }
        val map = mutableMapOf<String, String?>()
        map["token"] = token
        map["lucky_money_id"] = pattern31Model.redPacketId
        groupViewModel.reportGroupEventSimple("ElementId-46A8C93H", map)
    }

    /**
     * Resolves the member uid in three steps. The current user's own token maps to their uid,
     * another account maps to the alias from UserInfoProvider, and the uid in the message's
     * remoteExtension is the last fallback. Navigation errors are only logged, and the click event
     * is reported whenever a uid was found.
     */
    fun onAvatarClick(holder: BaseMsgHolder, data: IMMessageBase, account: String?) {
        var memberUid = if (account == UserManager.getInstance().token) UserManager.getInstance().uid else null
        if (!account.isNullOrEmpty() && memberUid.isNullOrEmpty()) {
            val userInfo = UserInfoProvider.getUserInfo(account, data)
            memberUid = userInfo.alias
        }
        if (memberUid.isNullOrEmpty()) {
            memberUid = data.imMessage?.remoteExtension?.get("uid") as? String
        }
        if (memberUid.isNullOrEmpty()) {
            LogUtil.d("onAvatarClick: uid null:${data.msgUuid}")
        } else {
            try {
                ARouter.getInstance()
                    .build("/user/userHomePage")
                    .withString("uid", memberUid)
                    .withString("avatar", IMImageFormat.formatImageUrl(data.getAvatar()))
                    .withString("nickname", data.getName())
                    .navigation()
            } catch (e: Exception) {
                LogUtil.d("IMInit onAvatarClicked: ${e.message}")
            }
            groupViewModel.reportGroupEventSimple(
                "ElementId-F2H4A353", mutableMapOf("uid" to memberUid)
            )
        }
    }

    /**
     * Uses the same uid resolution as onAvatarClick. The group nickname from remoteExtension is
     * preferred; otherwise the sender's nickname is used, then the provider's nickname. Returns
     * true only when a uid and a name were both found, even if no listener is set.
     */
    fun onAvatarLongClick(
        holder: BaseMsgHolder,
        data: IMMessageBase,
        account: String?
    ): Boolean {
        var memberUid = if (account == UserManager.getInstance().token) UserManager.getInstance().uid else null
        if (!account.isNullOrEmpty() && memberUid.isNullOrEmpty()) {
            val userInfo = UserInfoProvider.getUserInfo(account, data)
            memberUid = userInfo.alias
        }
        if (memberUid.isNullOrEmpty()) {
            memberUid = data.imMessage?.remoteExtension?.get("uid") as? String
        }
        if (memberUid.isNullOrEmpty()) {
            LogUtil.d("onAvatarClick: uid null:${data.msgUuid}")
        } else {
            val charId = IMMessageHelper.getGroupNickname(data.imMessage.remoteExtension)
            if (!charId.isNullOrEmpty()) {
                avatarLongClickListener?.onAvatarLongClick(memberUid, charId)
                return true
            } else {
                var nickName = data.imMessage?.sender?.nickName
                if (nickName.isNullOrEmpty() && !account.isNullOrEmpty()) {
                    nickName = UserInfoProvider.getUserInfo(
                        account, data
                    ).nickName
                }
                if (nickName.isNullOrEmpty()) {
                    LogUtil.d("onAvatarLongClick nickName is empty :${data.msgUuid}")
                    return false
                }
                avatarLongClickListener?.onAvatarLongClick(memberUid, nickName ?: "")
                return true
            }
        }
        return false
    }

    /**
     * Skips reporting when the message is null; a missing sender account is sent as an empty
     * accid.
     */
    private fun reportMessageEvent(elementId: String, scheme: String?, message: IMMessageBase?) {
        if (message == null) {
            return
        }
        val map = mutableMapOf<String, String?>()
        val accid = message.imMessage?.fromAccount ?: ""
        map["scheme"] = scheme
        map["accid"] = accid
        groupViewModel.reportGroupEventSimple(elementId, map)
    }

    /**
     * Gives the interceptor the first chance at the event and returns early when it consumes it.
     * Nothing else follows, so an unhandled event ends here.
     */
    fun dispatchClickEvent(eventName: String, item: IMMessageBase?, param: Void?) {
        val clickEventIntercept = this@AdapterDelegate.clickEventIntercept
        if (clickEventIntercept != null) {
            if (clickEventIntercept?.interceptClickEvent(
                    eventName, item, param
                ) == true
            ) return
        }
    }

}
