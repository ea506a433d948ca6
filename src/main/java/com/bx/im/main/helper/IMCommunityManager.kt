/*
 * Holds process-wide state for community conversations: a refresh throttle, a map of per-team
 * deletion times, and a single push listener slot. Callers record a deletion with markDeleted and
 * later filter entries through isNotDeletedSince, which drops any entry whose last message is
 * older than the recorded deletion. Two converters turn CommunityTeamInfo into IMRecentContact,
 * one for a live push and one for list data. dispatchPush forwards a push to whichever listener
 * setPushListener registered last, until clearPushListener empties the slot.
 */
package com.bx.im.main.helper

import com.bx.baseim.model.community.CommunityTeamInfo
import com.bx.baseim.recent.IMRecentContact
import com.bx.baseim.util.IMDateUtil
import java.util.concurrent.ConcurrentHashMap

/**
 * IM 社群业务聚合管理。
 * 包含社群[刷新调度器]、删除记录、推送内容转换、推送监听器分发等通用逻辑。
 */
object IMCommunityManager {

    // ==================== 刷新调度 ====================
    private var lastRefreshTime = 0L
    /**
     * shouldRefresh uses this interval: the first call passes because lastRefreshTime starts at 0,
     * a call 10 s later fails, and one exactly 28 s later passes again.
     */
    private const val REFRESH_INTERVAL = 28 * 1000L

    private val deleteMap = ConcurrentHashMap<String, Long>()

    /**
     * 记录用户的删除时间点，用于过滤掉已删除的历史推送。
     */
    @JvmStatic
    fun markDeleted(teamId: String?, msgTime: Long?) {
        if (teamId.isNullOrEmpty() || msgTime == null) return
        // A later mark for the same team overwrites the earlier time, even if that time is
        // smaller.
        deleteMap[teamId] = msgTime
    }

    /**
     * 检查社群在指定消息时间之后是否未被删除过。
     */
    @JvmStatic
    fun isNotDeletedSince(contactId: String?, lastMsgTime: Long?): Boolean {
        if (contactId.isNullOrEmpty()) return false
        // With a deletion recorded at 1000, lastMsgTime 900 gives false while 1000 gives true,
        // since only a strictly later deletion counts. A null lastMsgTime skips the check and
        // yields true.
        if (lastMsgTime != null && isDeletedAfter(contactId, lastMsgTime)) return false
        return true
    }

    fun isDeletedAfter(contactId: String, lastMsgTime: Long): Boolean {
        if (deleteMap.isEmpty() || !deleteMap.containsKey(contactId)) return false
        val delTime = deleteMap[contactId] ?: 0L
        return delTime > lastMsgTime
    }

    /**
     * 若距离上次刷新已超过 [REFRESH_INTERVAL]，返回 true 并记录新的刷新时间；
     * 否则返回 false，避免短时间内重复触发刷新。
     */
    @JvmStatic
    fun shouldRefresh(): Boolean {
        if (System.currentTimeMillis() - lastRefreshTime < REFRESH_INTERVAL) {
            return false
        }
        lastRefreshTime = System.currentTimeMillis()
        return true
    }

    // ==================== 数据转换 ====================
    /**
     * 将 [CommunityTeamInfo] 转为 [IMRecentContact] 对象。
     */
    @JvmStatic
    fun toRecentContact(pushInfo: CommunityTeamInfo): IMRecentContact {
        return IMRecentContact(pushInfo.teamId).apply {
            // Unlike toRecentContactOrNull, a push entry is flagged as a push, always shows one
            // unread, and keeps the whole pushInfo. It does not set the top flag.
            isCommunity = true
            isCommunityPush = true
            unreadCount = 1
            msgTime = pushInfo.msgTime
            time = IMDateUtil.formatDateLabel(pushInfo.msgTime)
            highLightDesc = pushInfo.highContent
            isNeedShowUnreadCount = !pushInfo.isDisturbOpen()
            content = pushInfo.subContent
            name = pushInfo.teamName
            avatar = pushInfo.teamIcon
            communityScheme = pushInfo.teamScheme
            communityTeamInfo = pushInfo
        }
    }

    /**
     * 根据 [CommunityTeamInfo] 转换为 [IMRecentContact]，当传入为 null 时返回 null。
     */
    @JvmStatic
    fun toRecentContactOrNull(teamInfo: CommunityTeamInfo?): IMRecentContact? {
        return teamInfo?.let {
            val communityContact = IMRecentContact(it.teamId)
            communityContact.isCommunity = true
            // List data takes its unread count from redCount and its pin state from isTop, and
            // leaves communityTeamInfo unset.
            communityContact.unreadCount = it.redCount
            communityContact.msgTime = it.msgTime
            communityContact.time = IMDateUtil.formatDateLabel(it.msgTime)
            communityContact.highLightDesc = it.highContent
            communityContact.isNeedShowUnreadCount = !it.isDisturbOpen()
            communityContact.content = it.subContent
            communityContact.name = it.teamName
            communityContact.avatar = it.teamIcon
            communityContact.communityScheme = it.teamScheme
            communityContact.setIsTop(it.isTop())
            communityContact
        }
    }

    // ==================== 推送监听器 ====================
    private var pushListener: ICommunityPushListener? = null

    /**
     * 通知当前注册的 [ICommunityPushListener] 推送内容已更新。
     */
    fun dispatchPush(pushInfo: CommunityTeamInfo) {
        // Does nothing when no listener is registered; only the last one set receives pushes.
        pushListener?.onPushReceived(pushInfo)
    }

    /**
     * 注册一个推送监听器（覆盖上一个）。
     */
    @JvmStatic
    fun setPushListener(pushListener: ICommunityPushListener) {
        this.pushListener = pushListener
    }

    /**
     * 移除当前的推送监听器。
     */
    @JvmStatic
    fun clearPushListener() {
        pushListener = null
    }
}
