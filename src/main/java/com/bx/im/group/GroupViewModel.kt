/*
 * Drives a group chat screen on top of MsgViewModel: it loads group settings, notification info,
 * the more-actions menu and @-mention receipts through IMApi and posts each result into a LiveData
 * that the screen observes. Pushed group events (announcement, alias, dissolution, kick-out, ban,
 * info update) come in through the on… methods, and each one first checks that its groupId equals
 * the current sessionId. AuthorityCenter holds the per-group permission record that
 * loadGroupSettings and the dissolution and kick-out handlers write and that checkMsgAuthority
 * reads to gate every send. The three notification actions are registered in initSession and
 * removed in onCleared. Most network subscribers are passed to addDisposable so they are tied to
 * this ViewModel.
 */
package com.bx.im.group

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.bx.baseim.model.GameInvitePatternModel
import com.bx.baseim.model.IMP31Status
import com.bx.baseim.model.Pattern31Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.baseim.msg.pattern.IMMessageGameInvite
import com.bx.baseim.notification.CustomNotificationManager
import com.bx.baseim.recent.TeamAtMessage
import com.bx.baseim.request.CallBack
import com.bx.baseim.request.ShareRequest
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.report.ReportHelper
import com.bx.im.R
import com.bx.im.actions.BaseAction
import com.bx.im.actions.CardAction
import com.bx.im.actions.CommonAction
import com.bx.im.actions.GameCardAction
import com.bx.im.actions.LocationAction
import com.bx.im.authority.AuthorityCenter
import com.bx.im.authority.GroupAuth
import com.bx.im.group.cue.CueData
import com.bx.im.group.notification.GroupAliasNameAction
import com.bx.im.group.notification.GroupAliasNameBean
import com.bx.im.group.notification.GroupAnnounceUpdate
import com.bx.im.group.notification.GroupBanned
import com.bx.im.group.notification.GroupDissolution
import com.bx.im.group.notification.GroupDissolutionAction
import com.bx.im.group.notification.GroupKickOut
import com.bx.im.group.notification.GroupKickOutAction
import com.bx.im.group.redpacket.RedPacketHelper
import com.bx.im.group.userinfo.GroupRoleInfoProvider
import com.bx.im.notification.GroupInfoUpdateBean
import com.bx.im.repository.IMApi
import com.bx.im.repository.model.AliasInGroupBean
import com.bx.im.repository.model.BXGroupRedPacketInfoModel
import com.bx.im.repository.model.BXRedPacketDialogInfo
import com.bx.im.repository.model.BXRedPacketRequest
import com.bx.im.repository.model.GroupAnnouncementNotifyInfo
import com.bx.im.repository.model.GroupNotifyInfo
import com.bx.im.repository.model.GroupNotifyInfoRequest
import com.bx.im.repository.model.GroupSettingInfo
import com.bx.im.repository.model.SendGroupAtMsgRequest
import com.bx.im.repository.model.SendGroupAtMsgResult
import com.bx.im.repository.model.TeamAtMsgResult
import com.bx.im.repository.model.TeamReceiptRequest
import com.bx.im.repository.request.AddEmotesRequest
import com.bx.im.repository.request.ChangeImGroupGameRequest
import com.bx.im.repository.request.GroupChatSettingInfoRequest
import com.bx.im.repository.request.IMGameRequest
import com.bx.im.repository.request.ImGroupGameRequest
import com.bx.im.repository.request.RoomMoreAction
import com.bx.im.resource.manager.IMEmojiManager
import com.bx.im.ui.MessageViewModel
import com.bx.im.ui.RxLoading
import com.bx.im.view.InputItemVo
import com.bx.repository.UserManager
import com.bx.repository.model.wywk.ShareUserCardImpl
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.accountservice.AccountService
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.hermes.comm.utils.PathUtils
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.entity.ISessionInfo
import com.velvatra.hermes.channel.impl.ISendCallback
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.lux.utils.getString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * 群聊的ViewModel
 */
class GroupViewModel(application: Application) : MsgViewModel(application) {

    /**
     * Read and written only through isTeamUseFlag and setTeamUseFlag; it is separate from the
     * teamUseMercury value that loadGroupSettings passes to msgHelper.
     */
    private var teamUseFlag: Boolean = false
    /**
     * Latest group settings, set when loadGroupSettings succeeds; onGroupAliasChanged and
     * onGroupInfoUpdated change the held object in place without setting it again, and the report
     * methods read userRole and the owner uid from it.
     */
    val groupSettingInfoData = MutableLiveData<GroupSettingInfo>()
    /**
     * Holds null after any error or failure of loadRoomMoreActions, so observers must treat null
     * as "no menu".
     */
    val roomMoreActions = MutableLiveData<List<RoomMoreAction>?>()
    /**
     * In this class the Boolean half is only ever set to true, by onAnnounceUpdate.
     */
    val announcementNotify = MutableLiveData<Pair<Boolean, GroupAnnouncementNotifyInfo>>()
    val groupNotifyInfo = MutableLiveData<GroupNotifyInfo>()
    val noticeText = MutableLiveData<String>()
    val clickedEmojiData = MutableLiveData<MessageViewModel.ClickedEmojiData>()

    /**
     * These same instances are passed to removeAction in onCleared, so they must stay fixed fields
     * for registration and removal to match.
     */
    private val kickOutAction = GroupKickOutAction(this)
    private val dissolutionAction = GroupDissolutionAction(this)
    private val aliasNameAction = GroupAliasNameAction(this)
    val emoteAddedData = MutableLiveData<Boolean>()//表示表情添加成功
    /**
     * The first GroupAuth argument is the hard block: loadGroupSettings passes false, while
     * dissolution, kick-out and failure codes 8011..8020 post GroupAuth(true).
     */
    val groupAuthData = MutableLiveData<GroupAuth>()//表示群聊权限
    val toastMessage = MutableLiveData<String>()
    /**
     * Set to true only after toastMessage, when the group is dissolved or the current user is
     * kicked out.
     */
    val dismissedFlag = MutableLiveData<Boolean>()
    /**
     * Posted by loadTeamAtReceipts with the cue type and the timestamp to jump to.
     */
    val cueData = MutableLiveData<CueData>()

    /**
     * Every outcome of sendGroupAtMessage posts here with the caller's requestTag, so a caller can
     * match the result to its request.
     */
    val sendAtResult = MutableLiveData<SendGroupAtMsgResult>()
    /**
     * Three states: null (never set), true (a NOTICE receipt arrived or setPendingNotice(true) was
     * called), false (already consumed by consumePendingNotice).
     */
    private var pendingNotice: Boolean? = null
    val badgeCount = MutableLiveData<Int>()
    /**
     * Runs the base session setup first and then registers the kick-out, dissolution and alias
     * actions with the shared CustomNotificationManager; onCleared removes them again.
     */
    override fun initSession(groupId: String, sessionTypeEnum: SessionTypeEnum) {
        super.initSession(groupId, sessionTypeEnum)
        CustomNotificationManager.getInstance().addAction(kickOutAction)
        CustomNotificationManager.getInstance().addAction(dissolutionAction)
        CustomNotificationManager.getInstance().addAction(aliasNameAction)
    }

    /**
     * 红包信息
     */
    val redPacketDialogInfo = MutableLiveData<BXRedPacketDialogInfo>()

    /**
     * 获取群的设置信息
     * @param sessionId 群ID
     */
    fun loadGroupSettings(sessionId: String?) {
        // A null or empty id skips the request entirely, and no LiveData is posted.
        if (sessionId.isNullOrEmpty()) {
            LogUtil.d("GroupViewModel sessionId is empty")
            return
        }
        val subscriber = object : ResultSubscriber<GroupSettingInfo>(true) {
            override fun onSuccesses(model: GroupSettingInfo) {
                groupSettingInfoData.setValue(model)
                // A missing teamUseMercury counts as false.
                msgHelper.setTeamUseMercury(model.teamUseMercury ?: false)
                // Order matters here: the session info is built and pushed through
                // updateSessionInfo and stored in the field, then the settings are applied, and
                // only then is the stored value published, so observers never see a half-updated
                // session.
                val sessionInfo = buildSessionInfo(model)
                updateSessionInfo(sessionInfo)
                this@GroupViewModel.sessionInfo = sessionInfo
                updateGroupSetting(model)
                sessionInfoLiveData.setValue(this@GroupViewModel.sessionInfo)

                // Not blocked; the group-wide ban and the user's own ban, together with their
                // texts, come straight from the model, in the same order that onGroupBanned uses.
                groupAuthData.setValue(
                    GroupAuth(false, model.groupBeBan, model.groupBeBanText, model.beBan, model.beBanText)
                )
                // Roles are refreshed first, and then the AuthorityCenter record for this group is
                // rewritten so that later checkMsgAuthority calls see the new ban flags.
                GroupRoleInfoProvider.updateGroupRoles(model)
                //添加群权限限制
                AuthorityCenter.updateGroupAuthority(
                    sessionId,
                    model.groupShowNo,
                    false,
                    null,
                    model.groupBeBan,
                    model.groupBeBanText,
                    model.beBan,
                    model.beBanText
                )
            }

            override fun onError(e: Throwable) {
                // Writes null only when no settings were ever loaded, so a failed reload keeps the
                // earlier settings on screen.
                if (groupSettingInfoData.value == null) {
                    groupSettingInfoData.setValue(null)
                }

            }

            // A numeric code from 8011 to 8020 inclusive marks the group as blocked for this user;
            // for example, "8015" posts GroupAuth(true) and stores msg as the block text. "8021"
            // or a non-numeric code changes nothing, and msg is shown as a toast in every case.
            override fun onFailure(code: String?, msg: String?) {
                super.onFailure(code, msg)
                if (groupSettingInfoData.value == null) {
                    groupSettingInfoData.setValue(null)
                }
                if (!code.isNullOrEmpty()) {
                    try {
                        val intCode = code.toInt()
                        if (intCode in 8011..8020) {
                            groupAuthData.setValue(GroupAuth(true))
                            AuthorityCenter.updateGroupAuthority(sessionId, null, true, msg)
                        }
                    } catch (e: Exception) {
                    }
                }
                LuxToast.show(msg)
            }

        }
        // The subscriber is handed to addDisposable after subscribing so its lifetime follows this
        // ViewModel.
        IMApi.getGroupSettingInfo(
            GroupChatSettingInfoRequest(
                sessionId,
                1
            )
        ).subscribe(subscriber)
        addDisposable(subscriber)
    }

    /**
     * 获取群的通知信息
     * @param groupId 群ID
     */
    fun loadGroupNotifyInfo(groupId: String?) {
        // retry(3) resubscribes after an error up to three times, so one call can make up to four
        // requests before the subscriber sees the error; a null model leaves the LiveData
        // unchanged.
        if (groupId.isNullOrEmpty()) {
            LogUtil.d("GroupViewModel getGroupNotifyInfo groupId is empty")
            return
        }
        val subscriber = object : ResultSubscriber<GroupNotifyInfo>() {
            override fun onSuccesses(model: GroupNotifyInfo?) {
                if (model != null) {
                    groupNotifyInfo.setValue(model)
                }
            }
        }
        IMApi.getGroupNotifyInfo(
            GroupNotifyInfoRequest(
                groupId
            )
        ).retry(3).subscribe(subscriber)
        addDisposable(subscriber)
    }

    /**
     * 获群的更多菜单信息
     */
    fun loadRoomMoreActions(sessionId: String?) {
        // The same null posting happens for a transport error and for a server failure, and a
        // successful but null list is also passed through.
        if (sessionId.isNullOrEmpty()) {
            LogUtil.d("GroupViewModel getRoomMore sessionId is empty")
            return
        }
        val subscriber = object : ResultSubscriber<List<RoomMoreAction>>() {
            override fun onSuccesses(model: List<RoomMoreAction>?) {
                super.onSuccesses(model)
                roomMoreActions.setValue(model)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                roomMoreActions.setValue(null)
            }

            override fun onFailure(responseResult: ResponseResult<List<RoomMoreAction>>?) {
                super.onFailure(responseResult)
                roomMoreActions.setValue(null)
            }
        }
        IMApi.getRoomMoreActions().subscribe(subscriber)
        addDisposable(subscriber)
    }

    fun isTeamUseFlag(): Boolean {
        return teamUseFlag
    }

    fun setTeamUseFlag(flag: Boolean) {
        teamUseFlag = flag
    }

    /**
     * Lets the screen set the flag directly; consumePendingNotice later reads it and resets it.
     */
    fun setPendingNotice(notice: Boolean?) {
        pendingNotice = notice
    }

    /**
     * Updates for other groups are ignored; the matching push is copied field by field into a new
     * GroupAnnouncementNotifyInfo and posted with true.
     */
    fun onAnnounceUpdate(announceUpdate: GroupAnnounceUpdate) {
        if (sessionId != announceUpdate.groupId) {
            return
        }

        val notifyInfo = GroupAnnouncementNotifyInfo().apply {
            groupId = announceUpdate.groupId
            avatar = announceUpdate.avatar
            announcement = announceUpdate.announcement
            nickname = announceUpdate.nickname
            pushTime = announceUpdate.pushTime
        }
        announcementNotify.setValue(Pair(true, notifyInfo))
    }

    /**
     * Applies only when all three match: the same group, a uid equal to the current user's uid,
     * and an accid equal to the current user's token. Otherwise the alias belongs to someone else
     * and is ignored.
     */
    fun onGroupAliasChanged(groupAlias: GroupAliasNameBean) {
        if (groupAlias.groupId != sessionId)
        {
            return
        }
        if (groupAlias.uid != UserManager.getInstance().uid)
        {
            return
        }
        if (groupAlias.accid != UserManager.getInstance().token)
        {
            return
        }

        // Without loaded settings there is nothing to patch, so the change is dropped.
        val curGroup = groupSettingInfoData.value ?: return

        // An existing alias object is updated in place; otherwise a new one holding only the
        // nickname is attached. Either way updateGroupSetting gets the same settings object, and
        // groupSettingInfoData is not set again.
        val oldData = curGroup.userAliasInGroup
        if (oldData != null)
        {
            oldData.nickname = groupAlias.nickname
            curGroup.userAliasInGroup = oldData
            updateGroupSetting(curGroup)
        }
        else
        {
            val aliasBean = AliasInGroupBean()
            aliasBean.nickname = groupAlias.nickname
            curGroup.userAliasInGroup = aliasBean
            updateGroupSetting(curGroup)
        }
    }

    /**
     * Writes group_id and user_role into the caller's map, or into a new one when params is null;
     * user_role is "0" until settings load. For example, reportGroupEvent("e") before loading
     * sends {group_id=sessionId, user_role="0"}.
     */
    fun reportGroupEvent(eventId: String, params: MutableMap<String, String?>? = null) {
        val reportParams = params ?: mutableMapOf()
        reportParams["group_id"] = sessionId
        val userRole = groupSettingInfoData.value?.userRole ?: 0
        reportParams["user_role"] = userRole.toString()

        AliyunAnalyticUtils.trackEventWithProps("PageId-9AHBD9DG", eventId, reportParams)
    }

    /**
     * AuthorityCenter is updated first so any later send check is refused, then the block is
     * posted, then a toast (the pushed text, or a fixed default when that text is empty), and
     * dismissedFlag comes last.
     */
    fun onGroupDissolved(groupDissolution: GroupDissolution) {
        if (groupDissolution.groupId == sessionId) {
            AuthorityCenter.updateGroupAuthority(sessionId, null, true, groupDissolution.toast)
            groupAuthData.setValue(GroupAuth(true))
            toastMessage.setValue(
                if (!groupDissolution.toast.isNullOrEmpty()) groupDissolution.toast else "群解散，你将退出群聊"
            )
            dismissedFlag.setValue(true)
        }
    }

    /**
     * Same as reportGroupEvent but without user_role, so it does not depend on loaded settings.
     */
    fun reportGroupEventSimple(eventId: String, params: MutableMap<String, String?>? = null)
    {
        val reportParams = params ?: mutableMapOf()
        reportParams["group_id"] = sessionId
        AliyunAnalyticUtils.trackEventWithProps("PageId-9AHBD9DG", eventId, reportParams)
    }


    /**
     * The user matches when either the pushed accId equals the current token or the pushed uid
     * equals the current uid; the steps after that are the same as for dissolution.
     */
    fun onGroupKickOut(groupKickOut: GroupKickOut) {
        if (groupKickOut.groupId == sessionId && (groupKickOut.accId == UserManager.getInstance().token || groupKickOut.uid == UserManager.getInstance().uid)) {
            AuthorityCenter.updateGroupAuthority(sessionId, null, true, groupKickOut.toast)
            groupAuthData.setValue(GroupAuth(true))
            toastMessage.setValue(if (!groupKickOut.toast.isNullOrEmpty()) groupKickOut.toast else "你被移出群聊")
            dismissedFlag.setValue(true)
        }
    }

    /**
     * Passes a null icon name, so a CommonAction selected here is not reported.
     */
    fun onActionSelected(action: BaseAction) {
        onActionIconSelected(action, null)
    }

    fun onActionIconSelected(action: BaseAction, commonIconName: String?) {
        // Branch order matters: the three concrete action types are checked before the null test,
        // so they are always reported. For CommonAction, a null name gives "" and a name such as
        // "vote" is reported as "vote"; any other action gives "", and nothing is reported.
        val iconName = when {
            action is LocationAction -> "location"
            action is CardAction -> "card"
            action is GameCardAction -> "game_card"
            commonIconName == null -> ""
            action is CommonAction -> commonIconName
            else -> ""
        }
        if (iconName.isNotEmpty()) {
            reportGroupEvent("ElementId-A9HCBD7F", mutableMapOf("icon_name" to iconName))
        }
    }

    /**
     * A null item or type maps to "" and nothing is reported; emotion_action reports its own event
     * without icon_name and returns before the shared report below.
     */
    fun onInputItemClicked(inputItemVo: InputItemVo?) {
        val iconName = when (inputItemVo?.type ?: "") {
            "image_action" -> "picture"
            "take_photo_action" -> "camera"
            "voice_action" -> "voice"
            "emotion_action" -> {
                reportGroupEvent("ElementId-DCE2DAE9")
                return
            }
            "more_action" -> "plus"
            "redPackage_action" -> "lucky_money"
            "game_action" -> "game"
            else -> ""
        }
        if (iconName.isNotEmpty()) {
            reportGroupEvent("ElementId-ECC87AHB", mutableMapOf("icon_name" to iconName))
        }
    }

    /**
     * The owner uid is "" until settings load; the report center is still opened, with that empty
     * uid, and the gap is only logged.
     */
    fun reportGroupOwner() {
        val ownerUid = groupSettingInfoData.value?.groupOwnerUserInfo?.uid ?: ""
        if (ownerUid.isEmpty()) LogUtil.d("$className, proceedReportGroup OwnerUid null")
        ReportHelper.openReportCenter("chatGroup", sessionId, null, ownerUid)
    }

    fun handleGameCard(msgId: String?, gameCardId: String) {
        // No-op.
    }

    /**
     * Returns before any request when checkMsgAuthority() refuses. A true model gives a successful
     * result, false gives a failed result plus the fallback toast, and null gives a failed result
     * with no toast.
     */
    fun sendGroupAtMessage(request: SendGroupAtMsgRequest, requestTag: String) {
        if (!checkMsgAuthority()) {
            return
        }
        val subscriber = object : ResultSubscriber<Boolean>(true) {
            override fun onSuccesses(model: Boolean?) {
                super.onSuccesses(model)
                sendAtResult.setValue(SendGroupAtMsgResult(model == true, requestTag))
                if (model == false) {
                    LuxToast.show("系统走神儿了，稍等一下哦~")
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                sendAtResult.setValue(SendGroupAtMsgResult(false, requestTag))
            }

            // Shows the server message, or the fallback text when it is empty, and then posts the
            // failed result.
            override fun onFailure(code: String?, msg: String?) {
                super.onFailure(code, msg)
                if (msg.isNullOrEmpty()) LuxToast.show("系统走神儿了，稍等一下哦~") else LuxToast.show(msg)
                sendAtResult.setValue(SendGroupAtMsgResult(false, requestTag))
            }

        }
        IMApi.sendGroupAtMessage(request).subscribe(subscriber)
        addDisposable(subscriber)
    }

    /**
     * 邀请玩IM游戏
     */
    fun sendImGameInvite(gameId: String, battleMode: String) {
        // Stops when sending is not allowed; on success nothing beyond the base handling happens.
        if (!checkMsgAuthority()) {
            return
        }

        val subscriber = object : ResultSubscriber<String>(true) {
            override fun onSuccesses(model: String?) {
                super.onSuccesses(model)
                //发起成功

            }
        }
        IMApi.inviteToGroupGame(
            sessionId,
            gameId,
            battleMode
        ).subscribe(subscriber)
        addDisposable(subscriber)
    }

    fun sendImageMessages(imageList: ArrayList<AlbumItem>?) {
        // Returns when there are no images or when sending is refused; items that are null, or
        // whose createFileMessage result is null, are skipped.
        if (imageList.isNullOrEmpty() || !checkMsgAuthority()) {
            return
        }

        val messages = ArrayList<IMessage>()
        imageList.forEach {
            it?.run {
                // A cropped image is sent from the file path resolved from its cropUri; otherwise
                // its original path is used.
                val filePath = if (this.cropUri != null) {
                    PathUtils.getFilePath(getApplication<Application>(), this.cropUri)
                } else path

                msgHelper.createFileMessage(filePath)?.apply {
                    messages.add(this)
                }
            }
        }
        // Sends the messages one by one with a short delay between them.
        Flowable.intervalRange(0, messages.size.toLong(), 0, 500, TimeUnit.MILLISECONDS)
            .map {
                messages[it.toInt()]
            }.subscribeOn(Schedulers.io()).subscribe { message ->
                message?.apply {
                    HermesSDK.getMessageManager().sendMessage(this, object : ISendCallback<IMessage> {
                        override fun onError(exception: HermesException) {
                        }

                        override fun onProgress(data: Double) {
                        }

                        override fun onSuccess(data: IMessage) {
                        }
                    })
                }
            }
    }

    /**
     * Undoes initSession's registrations with the shared manager before the base class clears.
     */
    override fun onCleared() {
        gameMessageFilter.clear()
        CustomNotificationManager.getInstance().removeAction(kickOutAction)
        CustomNotificationManager.getInstance().removeAction(dissolutionAction)
        CustomNotificationManager.getInstance().removeAction(aliasNameAction)
        super.onCleared()
    }

    /**
     * A null or empty id skips the request.
     */
    fun loadTeamAtReceipts(groupId: String?) {
        if (groupId.isNullOrEmpty()) {
            LogUtil.d("GroupViewModel sessionId is empty")
            return
        }
        val subscriber = object : ResultSubscriber<List<TeamAtMsgResult>>() {
            override fun onSuccesses(model: List<TeamAtMsgResult>?) {
                super.onSuccesses(model)
                if (model == null) {
                    return
                }
                // timeAt ends as the timestamp of the last AT_ALL or AT_ME entry in list order.
                // For example, [AT_ME at 100, AT_ALL at 50] gives both flags and timeAt 50.
                var hasAtAll = false
                var hasAtMe = false
                var timeAt: Long = 0
                for (bean: TeamAtMsgResult? in model) {
                    if (bean == null) {
                        continue
                    }
                    when (bean.type) {
                        TeamAtMessage.AT_ALL.type -> {
                            hasAtAll = true
                            timeAt = bean.timestamp
                        }
                        TeamAtMessage.AT_ME.type -> {
                            hasAtMe = true
                            timeAt = bean.timestamp
                        }
                        // NOTICE only raises pendingNotice and does not affect the cue.
                        TeamAtMessage.NOTICE.type -> {
                            pendingNotice = true
                        }
                    }
                }
                // No cue is posted when timeAt stays 0, even if a flag was set; AT_ALL takes
                // priority over AT_ME in the cue type.
                if (timeAt > 0) {
                    if (hasAtAll) {
                        cueData.setValue(CueData(CueData.CueType.getTypeAtAll(), timeAt))
                    } else if (hasAtMe) {
                        cueData.setValue(CueData(CueData.CueType.getTypeAtMe(), timeAt))
                    }
                }
            }
        }
        IMApi.getTeamAtMsgReceipts(TeamReceiptRequest(groupId)).subscribe(subscriber)
        addDisposable(subscriber)
    }

    fun shareUserCard(shareUserCardImpl: ShareUserCardImpl) {
        // A card whose session type is Team is shared as a session card (its session id, nickname
        // and avatar); any other card is shared by its user uid. Both are sent into the current
        // session.
        val sendRequest = if (shareUserCardImpl.imSessionType == SessionTypeEnum.Team.value) {
            ShareRequest(
                targetSessionId = sessionId,
                sessionId = shareUserCardImpl.sessionId,
                nickname = shareUserCardImpl.nickName,
                avatar = shareUserCardImpl.avatar
            )
        } else {
            ShareRequest(targetSessionId = sessionId, cardUid = shareUserCardImpl.toUid)
        }
        // State true shows S1 and false shows R1; a failure shows nothing.
        sendRequest(sendRequest, true, object : CallBack {
            override fun onSuccess(state: Boolean) {
                if (state) {
                    LuxToast.show(getString(R.string.S1))
                } else {
                    LuxToast.show(getString(R.string.R1))
                }
            }

            override fun onFailure(throable: Throwable) {
            }
        })
    }

    /**
     * A block is checked first and refuses with its own message. Otherwise userGroupBanned
     * refuses, using the group-wide text (or r0) when groupBanned is also set, or else the user's
     * text (or s0). groupBanned alone does not refuse. For example, block=false,
     * userGroupBanned=true and groupBanned=true with an empty text returns false and shows r0.
     */
    override fun checkMsgAuthority(showToast: Boolean): Boolean {
        var hasB = true
        val authority = AuthorityCenter.getGroupAuthority(sessionId)
        if (authority.block) {
            if (showToast) {
                LuxToast.show(authority.blockMsg)
            }
            hasB = false
        } else {
            if (authority.userGroupBanned) {
                if (showToast) {
                    val msg = if (authority.groupBanned) {
                        if (authority.groupBannedMsg.isNullOrEmpty()) getString(R.string.r0) else authority.groupBannedMsg
                    } else {
                        if (authority.userGroupBannedMsg.isNullOrEmpty()) getString(R.string.s0) else authority.userGroupBannedMsg
                    }
                    LuxToast.show(msg)
                }
                hasB = false
            }
        }
        return hasB
    }

    /**
     * Acts only when banType and operationType are both present; it does not write
     * AuthorityCenter, and republishes whatever that record currently holds.
     */
    fun onGroupBanned(groupBanned: GroupBanned) {
        if (groupBanned.groupId == sessionId && groupBanned.banType != null && groupBanned.operationType != null) {
            //接收到了更新权限的通知
            val authority = AuthorityCenter.getGroupAuthority(sessionId)
            groupAuthData.setValue(
                GroupAuth(
                    authority.block,
                    authority.groupBanned,
                    authority.groupBannedMsg,
                    authority.userGroupBanned,
                    authority.userGroupBannedMsg
                )
            )
        }
    }

    /**
     * Patches the held settings in place and rebuilds the session info with version 0, then stores
     * it and publishes it in the same order as loadGroupSettings.
     */
    fun onGroupInfoUpdated(groupInfoUpdateBean: GroupInfoUpdateBean) {
        if (groupInfoUpdateBean.groupId != sessionId) {
            return
        }
        groupSettingInfoData.value?.apply {
            groupIcon = groupInfoUpdateBean.avatar
            groupNickName = groupInfoUpdateBean.nickname
        }
        LuxToast.show("更新群信息")
        val updateInfo = createSessionInfo(sessionId, groupInfoUpdateBean.avatar, groupInfoUpdateBean.nickname, 0)
        updateSessionInfo(updateInfo)
        sessionInfo = updateInfo
        sessionInfoLiveData.setValue(sessionInfo)
    }

    /**
     * Only a true result raises emoteAddedData and refreshes the emoji set; false or null is
     * silent, and a failure shows the server message when it has one.
     */
    fun addEmote(url: String) {
        val subscriber = object : ResultSubscriber<Boolean>() {
            override fun onSuccesses(model: Boolean?) {
                super.onSuccesses(model)
                if (model == true) {
                    emoteAddedData.setValue(true)
                    IMEmojiManager.updateEmojis()
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                super.onFailure(code, msg)
                if (!msg.isNullOrEmpty()) {
                    LuxToast.show(msg)
                }
            }
        }
        IMApi.addEmotes(AddEmotesRequest(url, 2)).subscribe(subscriber)
        addDisposable(subscriber)
    }

    /**
     * Collects only invites that have not been received and whose pattern data has status 0; each
     * one becomes a request for this session with operation 3. When none qualify, no request is
     * made.
     */
    fun refreshPendingGameInvites() {
        val pendingGameMsgs = gameMessageFilter.getPendingInvites()
        if (pendingGameMsgs.isNullOrEmpty()) {
            return
        }
        val pendingGameList = ArrayList<ImGroupGameRequest>()
        for (entry in pendingGameMsgs) {
            // Each pending entry's value is cast to IMMessageGameInvite.
            val imMessageGameInvite: IMMessageGameInvite = entry.value as IMMessageGameInvite
            if (!imMessageGameInvite.isReceived && imMessageGameInvite.msgAttachment is GameInvitePatternModel) {
                val gameInvitePatternModel: GameInvitePatternModel =
                    imMessageGameInvite.msgAttachment as GameInvitePatternModel
                val patternData = gameInvitePatternModel.patternData
                if (patternData != null && patternData.status == 0) {
                    pendingGameList.add(
                        ImGroupGameRequest(
                            sessionId,
                            gameInvitePatternModel.dataGameId,
                            gameInvitePatternModel.gameKey,
                            3
                        )
                    )
                }
            }
        }
        if (pendingGameList.isEmpty()) {
            return
        }
        IMApi.changeGroupGame(ChangeImGroupGameRequest(pendingGameList))
            .subscribeWith(object : ResultSubscriber<String>(false) {

            })
    }

    /**
     * 群内游戏变化
     * @param imGameRequest
     */
    @SuppressLint("CheckResult")
    fun changeGameStatus(imGameRequest: List<IMGameRequest>) {
        // Each incoming request is copied with the current sessionId and its own operation; the
        // call is skipped when sending is refused.
        if (!checkMsgAuthority()) {
            return
        }
        val gameList = ArrayList<ImGroupGameRequest>(imGameRequest.size)
        for (gameRequest in imGameRequest) {
            gameList.add(
                ImGroupGameRequest(
                    sessionId,
                    gameRequest.gameId,
                    gameRequest.gameKey,
                    gameRequest.operation
                )
            )
        }
        IMApi.changeGroupGame(ChangeImGroupGameRequest(gameList))
            .subscribe(object : ResultSubscriber<String>(false) {

            })
    }

    /**
     * Returns true once per pending notice and then resets the flag. For example, after a NOTICE
     * receipt the first call returns true and the second returns false; null also gives false.
     */
    fun consumePendingNotice(): Boolean {
        if (pendingNotice == true) {
            pendingNotice = false
            return true
        }
        return false
    }

    /**
     * 进入群红包页面前请求
     */
    fun loadRedPacketDialog(context: Context, imMessageBase: IMMessageBase, pattern31Model: Pattern31Model) {
        // Both the group id and the red packet id are required. Statuses that IMP31Status reports
        // as invalid post nothing; otherwise the message's stored status is updated first, and
        // statuses 1 and 2 also attach the info with dialog 1.
        if (pattern31Model.groupId.isNullOrEmpty()) return
        if (pattern31Model.redPacketId.isNullOrEmpty()) return
        val subscriber = object : ResultSubscriber<BXGroupRedPacketInfoModel?>(true) {
            override fun onSuccesses(model: BXGroupRedPacketInfoModel?) {
                super.onSuccesses(model)
                if (model != null && !IMP31Status.isInvalidStatus(model.redPacketType)) {
                    val iMessage = imMessageBase.imMessage
                    RedPacketHelper.updateRedPacketStatus(iMessage, model)
                    val redPacketStatus = model.redPacketType

                    val result = BXRedPacketDialogInfo()//自己需要的实体类
                    when (redPacketStatus) {
                        1, 2 -> {
                            result.dialog = 1
                            result.redPacketInfo = model
                        }
                    }
                    result.groupId = pattern31Model.groupId
                    result.redPacketId = pattern31Model.redPacketId
                    result.redPacketType = redPacketStatus!!
                    result.msgId = imMessageBase.msgUuid
                    redPacketDialogInfo.setValue(result)
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                super.onFailure(code, msg)
                if (msg != null) {
                    LuxToast.show(msg)
                }
            }
        }
        // The request is composed with RxLoading.loading(context) before subscribing.
        IMApi.getGroupRedPacketInfo(
            BXRedPacketRequest(pattern31Model.redPacketId!!)
        ).compose(RxLoading.loading(context)).subscribe(subscriber)
        addDisposable(subscriber)

    }

    /**
     * Does nothing when logged out. Otherwise it starts a fresh @-receipt load before clearing the
     * session's unread count in HermesSDK, and an exception from either step is logged.
     */
    override fun clearUnreadCount() {
        val accountService: AccountService = AccountService.getInstance()
        if (!accountService.isLogin()) {
            LogUtil.e(className, "clearUnreadCount unLogin")
            return
        }
        try {
            loadTeamAtReceipts(sessionId)
            HermesSDK.getSessionManager().clearSessionUnread(sessionId)
        } catch (e: Exception) {
            LogUtil.e(className, "clearUnreadCount e = " + e.message)
        }
        LogUtil.info(className, "clearUnreadCount success")
    }

    /**
     * A null model or null fields become "" and version 0.
     */
    private fun buildSessionInfo(model: GroupSettingInfo?): ISessionInfo {
        return createSessionInfo(
            model?.groupId ?: "",
            model?.groupIcon ?: "",
            model?.groupNickName ?: "",
            model?.version?.toLong() ?: 0
        )
    }

    /**
     * Returns an anonymous ISessionInfo that captures the arguments; null strings read back as ""
     * and getExt is always null.
     */
    private fun createSessionInfo(groupId: String?, groupIcon: String?, groupNickName: String?, version: Long): ISessionInfo {
        return object : ISessionInfo {
            override fun getAvatar(): String {
                return groupIcon ?: ""
            }

            override fun getNickName(): String {
                return groupNickName ?: ""
            }

            override fun getSessionId(): String {
                return groupId ?: ""
            }

            override fun getVersion(): Long {
                return version
            }

            override fun getExt(): String? = null
        }
    }
}
