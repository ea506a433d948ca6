/*
 * Handles type "1104" group announcement notifications. For a non-empty group id it posts a
 * NotificationEvent on EventBus, then updates the session's team-at marker through HermesSDK. It
 * also alerts the user about a non-empty announcement and finally clears the group's
 * announcement-seen status. sendAnnounceNotification chooses between a system push and an in-app
 * notice depending on whether the app is in the foreground.
 */
package com.bx.im.group.notification

import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.baseim.recent.TeamAtMessage
import com.bx.baseim.util.IMSettingsManager
import com.bx.core.service.AppDefines
import com.bx.im.YppNotificationHelper
import com.bx.im.event.NotificationEvent
import com.bx.im.floatnotify.IMNotifyManager
import com.bx.im.group.announcement.GroupNotifyInfoManager
import com.bx.im.main.recent.RecentContactsViewModel
import com.bx.im.push.PushNotification
import com.bx.repository.UserManager
import com.velvatra.hermes.common.entity.TeamAtMsg
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.imservice.model.CustomNotification
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.EventBus

/**
 *  群公告更新
 */
class GroupAnnounceUpdateAction(val recentContactsViewModel: RecentContactsViewModel) : BaseCustomNotificationAction<GroupAnnounceUpdate>("1104", GroupAnnounceUpdate::class.java) {
    override fun onCustomNotification(customNotification: CustomNotification?, type: String?, groupAnnounceUpdate: GroupAnnounceUpdate?) {
        groupAnnounceUpdate?.let {
            //which session must not null
            if (groupAnnounceUpdate.groupId.isNullOrEmpty()) {
                // Without a group id there is no session to update, so no event is posted either.
                return
            }
            EventBus.getDefault().post(NotificationEvent(groupAnnounceUpdate))
            val contact = recentContactsViewModel.findContact(groupAnnounceUpdate.groupId!!)
            val teamAtMsg = contact?.teamAtMsgData
            // state is null when the contact is not found or has no at-message data, and the check
            // below treats null the same as NONE.
            val state: Int? = teamAtMsg?.type
            if (groupAnnounceUpdate.announcement.isNullOrEmpty()) {
                // An empty announcement clears the marker only when it is a NOTICE, so other
                // at-message kinds stay in place.
                if (state == TeamAtMessage.NOTICE.type) {
                    HermesSDK.getSessionManager().setTeamAtMessage(groupAnnounceUpdate.groupId!!, null)
                }
            } else {
                val data = TeamAtMsg()
                data.type = TeamAtMessage.NOTICE.type
                data.timestamp = System.currentTimeMillis()
                data.uid = groupAnnounceUpdate.uid
                // The marker is written only over null, NONE or an existing NOTICE. For example, a
                // NOTICE state gets a fresh timestamp, but any other type is left unchanged.
                if (state == null || state == TeamAtMessage.NONE.type || state == TeamAtMessage.NOTICE.type) {
                    HermesSDK.getSessionManager().setTeamAtMessage(groupAnnounceUpdate.groupId!!, data)
                }
                // send notification
                sendAnnounceNotification(groupAnnounceUpdate)
            }
            // Runs both when an announcement is cleared and when one is set.
            groupAnnounceUpdate.groupId?.let { groupId ->
                GroupNotifyInfoManager.removeAnnouncementSeeStatus(groupId)
            }
        }
    }

    fun sendAnnounceNotification(groupAnnounceUpdate: GroupAnnounceUpdate) {
        // Skips the alert when the operator's accid equals the current user's token.
        if (groupAnnounceUpdate.accid == UserManager.getInstance().token) {
            return
        }
        val groupId = groupAnnounceUpdate.groupId
        if (groupId.isNullOrEmpty()) {
            return
        }
        if (IMSettingsManager.isSessionMuted(groupId)) {
            LogUtil.log("sendNotificationAndPush $groupId,开启了免打扰")
            return
        }
        // In the background a system notification links to the group with the announcement
        // expanded. In the foreground the in-app notifier shows it instead.
        if (!AppLifecycleManager.getInstance().isForeground) {
            val notificationLink = AppDefines.getSchemeLink("/message/group?groupId=$groupId&groupName=${groupAnnounceUpdate.groupNickname}&expandAnnounce=true")
            val yppNotification = PushNotification(buildAnnounceTag(groupId), groupAnnounceUpdate.groupNickname, notificationLink,
                    "[群公告]${groupAnnounceUpdate.announcement}", false, groupAnnounceUpdate.accid,
                    groupAnnounceUpdate.groupAvatar, "公告")
            YppNotificationHelper.getInstance().sendNotification(yppNotification)
        } else {
            IMNotifyManager.getInstance().notifyGroupAnnounce(groupAnnounceUpdate)
        }
    }
}
