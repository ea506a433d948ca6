/*
 * Wraps one recent-contact record from the IM SDK in display fields that are filled once, at
 * construction, by loadFields. Session data is copied directly, and the contact id is mapped to a
 * notification type through the session ids from NotifySessionIdManager. uid, avatar frame and
 * gold flag come from the session info's JSON ext, and the last message supplies uid when ext
 * gives none. matchesContact compares the stored fields with a fresh record to tell whether it has
 * changed, while equals and hashCode look only at the wrapped record.
 */
package com.ixrovio.im.msg

import android.text.TextUtils

import com.ixrovio.im.helper.NotifySessionIdManager
import com.velvatra.commonlib.utils.log.LogUtil
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment
import com.velvatra.hermes.common.consts.MsgDirectionEnum
import com.velvatra.imservice.constant.MsgStatusEnum
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.imservice.sdk.RecentContact

import org.json.JSONObject

/**
 * desc： 最近会话包装
 */
class RecentContactsWrapper(
        private val recentContact: RecentContact? = null
) {

    // im sdk 字段
    var contactId: String? = null
        private set

    var content: String? = null
        private set

    var avatar: String? = null
        private set

    var nickname: String? = null
        private set

    var uid: String? = null
        private set

    // 头像框
    var avatarFrame: String? = null
        private set

    var time: Long = 0
        private set

    // 通知小黄点类型 see NotifySessionIdManager
    var notifyType: Int = 0
        private set

    var isNoDisturb: Boolean = false
        private set

    var isTop: Boolean = false
        private set

    /**
     * Unlike the other fields, marked can be set from outside, and loadFields never touches it, so
     * it stays false until a caller sets it.
     */
    var marked: Boolean = false

    var unreadCount: Int = 0
        private set

    /**
     * sessionType and msgStatus are kept only so matchesContact can compare them.
     */
    private var sessionType: SessionTypeEnum = SessionTypeEnum.P2P

    private var msgStatus: MsgStatusEnum = MsgStatusEnum.unread

    // setType 为 3001 的会话
    var isSpecial: Boolean = false
        private set

    // 是否是金牌
    var isGold: Boolean = false
        private set

    var msgTypeValue: Int = 0
        private set

    var attachment: MsgAttachment? = null
        private set

    init {
        loadFields()
    }

    private fun loadFields() {
        // Without a record, which is the constructor default, every field keeps its default of
        // null, zero or false.
        recentContact ?: return

        contactId = recentContact.contactId
        content = recentContact.content
        time = recentContact.time
        isTop = recentContact.isTop
        isNoDisturb = recentContact.isNoDisturb
        unreadCount = recentContact.unreadCount

        sessionType = recentContact.sessionType
        // The raw send status is converted to the enum here, and matchesContact converts the
        // incoming value the same way so the two compare as enums.
        msgStatus = MsgStatusEnum.statusOfValue(recentContact.msgSendStatus)

        notifyType = resolveNotifyType(contactId)
        isSpecial = recentContact.setType == 3001
        msgTypeValue = recentContact.msgType.value
        attachment = recentContact.attachment

        val user = recentContact.sessionInfo
        // If ext can't be parsed, the error is only logged and uid, avatarFrame and isGold keep
        // their defaults; optString gives an empty string for a missing key.
        try {
            val ext = JSONObject(user.ext)
            uid = ext.optString("uid")
            avatarFrame = ext.optString("avatarFrame")
            isGold = ext.optBoolean("isGold")
        } catch (e: Exception) {
            LogUtil.info("[sessionWrapper] " + e.message)
        }

        // An empty or missing uid falls back to the last message's remote extension. An incoming
        // message gives its "uid" and any other gives "toUid", so a missing message or a
        // non-string value leaves uid null.
        if (TextUtils.isEmpty(uid)) {
            val lastMessage = recentContact.lastMessage
            val remoteExtension = lastMessage?.remoteExtension

            uid = if (recentContact.lastMessage?.direct == MsgDirectionEnum.In) {
                remoteExtension?.get("uid") as? String
            } else {
                remoteExtension?.get("toUid") as? String
            }
        }

        avatar = user.avatar
        nickname = user.nickName
    }

    private fun resolveNotifyType(contactId: String?): Int {
        // Branches are checked top to bottom, and chat and notice sessions share one value. A
        // contact id that matches none of the session ids yields 0.
        val notifyType: Int = when (contactId) {
            NotifySessionIdManager.getSessionId() -> 202

            NotifySessionIdManager.getChatSessionId(),
            NotifySessionIdManager.getNoticeSessionId() -> 208

            NotifySessionIdManager.getGroupSessionId() -> 301

            NotifySessionIdManager.getTeamSessionId() -> 302

            NotifySessionIdManager.getOrderSessionId() -> 303

            NotifySessionIdManager.getPushSessionId() -> 304

            else -> 0
        }

        return notifyType
    }

    /**
     * True only when all ten compared values match, with avatar and nickname checked against the
     * record's anotherAvatar and anotherName; any exception while reading the record counts as a
     * mismatch.
     */
    fun matchesContact(contact: RecentContact): Boolean = try {
        contactId == contact.contactId
                && sessionType == contact.sessionType
                && msgStatus == MsgStatusEnum.statusOfValue(contact.msgSendStatus)
                && unreadCount == contact.unreadCount
                && content == contact.content
                && time == contact.time
                && isNoDisturb == contact.isNoDisturb
                && isTop == contact.isTop
                && avatar == contact.anotherAvatar
                && nickname == contact.anotherName
    } catch (e: Exception) {
        false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecentContactsWrapper) return false

        // Two wrappers are equal exactly when they wrap equal records, and two wrappers with no
        // record are equal and hash to 0.
        if (recentContact != other.recentContact) return false

        return true
    }

    override fun hashCode(): Int {
        return recentContact?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "RecentContactsWrapper(recentContact=$recentContact)"
    }
}
