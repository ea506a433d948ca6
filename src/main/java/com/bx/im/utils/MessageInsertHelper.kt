/*
 * Adds a synthetic "recent timeline" message and a user info card to a one-to-one chat's message
 * list. Timeline data first comes from a per-session JSON value cached in storage and read at
 * construction, and otherwise from the next updateUserInfo call, which also saves the latest
 * value. insertTimeline finds the position by publish time, then either edits the list passed in
 * or reports an index through InsertListener. The inserted and userCardSent flags stop the entry
 * points (updateUserInfo, insertIntoMessages, insertRecentTimelineToTop, start, tryInsertUserCard)
 * from inserting again, and the started flag decides whether a timeline with no place in the list
 * goes to the top.
 */
package com.bx.im.utils

import android.text.TextUtils
import com.bx.baseim.extension.session.JsUserCardAttachment
import com.bx.baseim.extension.session.RecentTimelineAttachment
import com.bx.baseim.msg.IMMessageBase
import com.bx.baseim.msg.IMMessageHailDivider
import com.bx.baseim.msg.IMMessageRecentTimeline
import com.bx.baseim.msg.IMMessageUserInfoCard
import com.bx.core.utils.JsonUtil
import com.bx.im.repository.model.IMTimelineInfo
import com.bx.im.repository.model.MsgUserInfo
import com.bx.im.repository.model.briralio.UserInfoCardModel
import com.google.gson.reflect.TypeToken
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.util.base.ConvertUtils
import com.velvatra.util.log.LogUtil
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

/**
 * <p> 起聊提示 帮助类
 */
class MessageInsertHelper(val sessionId: String) {
    private val tag = MessageInsertHelper::class.java.simpleName
    /**
     * Cache key for this session's timeline JSON, so each session keeps its own stored value.
     */
    private val storageKey = "im_msg_timeline_$sessionId"

    private var started: Boolean = false
    private var userCardSent: Boolean = false
    /**
     * Set once the timeline has been placed or ruled out (empty sessionId, or no timeline info);
     * updateUserInfo, insertIntoMessages, insertRecentTimelineToTop and start then skip timeline
     * insertion.
     */
    private var inserted: Boolean = false
    private var userInfo: MsgUserInfo? = null
    /**
     * Built lazily from the first timeline info seen and reused for every later insertion attempt.
     */
    private var recentTimeline: IMMessageRecentTimeline? = null
    private var timelineInfo: IMTimelineInfo? = null
    /**
     * Must be set before the card is attempted: if it is null, loadUserCardBundle does nothing,
     * although tryInsertUserCard has already set userCardSent.
     */
    var userCardData: UserInfoCardModel? = null
    var listener: InsertListener? = null

    init {
        val msgTimeTimeline = IMSpUtil.getString(storageKey)
        if (!TextUtils.isEmpty(msgTimeTimeline)) {
            val type = object : TypeToken<IMTimelineInfo>() {}.type
            timelineInfo = JsonUtil.toObject<IMTimelineInfo>(msgTimeTimeline, type)
            // With an empty list and started still false, no index can be found, so this call only
            // builds recentTimeline from the cached data (or sets inserted when sessionId is
            // empty).
            timelineInfo?.apply { insertTimeline(this, mutableListOf(), true) }
        }
    }

    /**
     * 获取用户最新信息
     */
    fun updateUserInfo(userInfo: MsgUserInfo?, messages: MutableList<IMMessageBase>?) {
        this.userInfo = userInfo
        // A timeline restored from the cache wins; the server value is used only when nothing was
        // cached.
        if (timelineInfo == null) {
            timelineInfo = userInfo?.timelineInfo
        }
        if (!inserted) {
            if (timelineInfo != null) {
                // With a null list, inserted stays false, so insertIntoMessages or start can still
                // place the timeline later.
                if (messages != null) {
                    insertTimeline(timelineInfo!!, messages, true)
                }
            } else {
                inserted = true
            }
        }
        if (!userCardSent && started) {
            tryInsertUserCard()
        }
        // Saves the server's timeline (null clears it) for the next construction, even when the
        // in-memory timelineInfo is still the cached one.
        IMSpUtil.putNullableString(storageKey, JsonUtil.toJson(this.userInfo?.timelineInfo))
    }

    /**
     * Places the timeline right after the newest message older than publishTime; with notify true
     * the list is left as it is and only the listener gets the index, otherwise the list is
     * changed in place. Example: times [100, 200, 300] and publishTime 250 give index 1, so the
     * insert is at 2; if item 2 is a hail divider, the insert moves to 3.
     */
    fun insertTimeline(imTimelineInfo: IMTimelineInfo, messages: MutableList<IMMessageBase>, notify: Boolean, isEnd: Boolean = false) {
        if (sessionId.isEmpty()) {
            inserted = true
            return
        }
        if (recentTimeline == null) {
            recentTimeline = buildTimelineMessage(imTimelineInfo)
        }
        val publishTime = ConvertUtils.toLong(imTimelineInfo.publishTime)
        var index = -1
        // Scans from the newest message back, so the first match is the latest message older than
        // the timeline.
        for (i in messages.size - 1 downTo 0) {
            val msgBase = messages[i]
            val imMessage = msgBase.imMessage
            if (imMessage.time < publishTime) {
                index = i
                break
            }
        }
        if (index != -1) {
            inserted = true
            recentTimeline?.let {
                // A hail divider right after the anchor message stays with it, and the timeline
                // goes after the divider.
                if (messages.size > index + 1 && isHailDivider(messages[index + 1])) {
                    index++
                }
                if (notify) {
                    listener?.onTimelineInsertedAt(index + 1, it)
                } else {
                    messages.add(index + 1, it)
                }
            }
        } else {
            // Every message is at least as new as the timeline, or the list is empty; once
            // started, the listener places it at the top.
            if (started) {
                inserted = true
                recentTimeline?.let {
                    if (notify) {
                        listener?.onTimelineInsertedAt(0, it)
                    }
                }
            } else if (isEnd) {
                inserted = true
                recentTimeline?.let {
                    if (messages.isEmpty()) {
                        messages.add(0, it)
                    } else if (messages[0].msgAttachment is JsUserCardAttachment) {
                        messages.add(1, it)
                    } else {
                        messages.add(0, it)
                    }
                }
            }
        }
    }

    fun isHailDivider(message: IMMessageBase?): Boolean {
        return message is IMMessageHailDivider
    }

    /**
     * Changes the given list in place because notify is false; does nothing once inserted is set
     * or when there is no timeline info.
     */
    fun insertIntoMessages(messages: MutableList<IMMessageBase>, isEnd: Boolean) {
        if (!inserted) {
            timelineInfo?.run { insertTimeline(this, messages, false, isEnd) }
        }
    }

    fun buildTimelineMessage(imTimelineInfo: IMTimelineInfo): IMMessageRecentTimeline {
        val timelineAttachment = RecentTimelineAttachment().apply {
            tipMsg = imTimelineInfo.tipMsg
            timelineType = imTimelineInfo.timelineType
            coverUrl = imTimelineInfo.coverUrl
            multiPic = imTimelineInfo.multiPic
            content = imTimelineInfo.content
            showHint = imTimelineInfo.showHint
            publishTime = ConvertUtils.toLong(imTimelineInfo.publishTime)
            scheme = imTimelineInfo.scheme
            timelineId = imTimelineInfo.timelineId
        }
        val timelineMessage = HermesSDK.getMessageManager().getMessageBuilder().createAttachmentMessage(
                SessionTypeEnum.P2P.value, sessionId,
                timelineAttachment)
        timelineMessage.setMsgSendState(1)
        return IMMessageRecentTimeline(timelineMessage)
    }

    /**
     * 在消息列表最前面插入一条最近动态消息
     */
    fun insertRecentTimelineToTop() {
        if (inserted) {
            return
        }
        if (sessionId.isEmpty()) {
            inserted = true
            return
        }
        // Without timeline info, inserted stays false, so a later updateUserInfo can still place
        // the timeline.
        timelineInfo?.run {
            inserted = true
            LogUtil.warn(tag, "insert RecentTimeline To Top")
            if (recentTimeline == null) {
                recentTimeline = buildTimelineMessage(this)
            }
            listener?.onTimelineInserted(recentTimeline!!)
        }
    }

    /**
     * 插入一条用户信息小卡片
     */
    fun tryInsertUserCard() {
        if (userCardSent) {
            return
        }
        if (sessionId.isEmpty()) {
            userCardSent = true
            return
        }
        userInfo?.run {
            // Set before the asynchronous load, so repeated calls do not start a second load.
            userCardSent = true
            loadUserCardBundle()
        }
    }

    /**
     * load briralio js bundle for user card
     */
    fun loadUserCardBundle() {
        userCardData?.let {
            // The card is built only after the script bundle loads: the bundle text and
            // userCardData serialized to JSON make up the attachment, which is then handed to the
            // listener.
            DoricJSLoaderManager.getInstance().loadJSBundle("bundle://BXMessage_ZXUserCard").setCallback(object : AsyncResult.Callback<String> {
                fun onUserCardLoaded(result: String?) {
                    val userInfoCardAttachment = JsUserCardAttachment(result, JsonUtil.toJson(it))
                    val userCardMessage: IMessage =
                            HermesSDK.getMessageManager().getMessageBuilder().createAttachmentMessage(SessionTypeEnum.P2P.value, sessionId, userInfoCardAttachment)
                    val message = IMMessageUserInfoCard(userCardMessage, userInfoCardAttachment)
                    userCardSent = true
                    LogUtil.warn(tag, "insert UserInfoCard")
                    listener?.onTimelineInserted(message)
                }

                override fun onResult(result: String?) {
                    onUserCardLoaded(result)
                }

                // A failed load also marks the card as sent, so it is never retried.
                override fun onError(error: Throwable) {
                    userCardSent = true
                    LogUtil.e(tag, "DoricJSLoaderManager loadJSBundle error " + error.message)
                }

                override fun onFinish() {}
            })
        }
    }

    /**
     * Once started is set, a timeline that has not been placed goes to the top through the
     * listener, and the user card is attempted.
     */
    fun start() {
        started = true
        if (!inserted) {
            insertRecentTimelineToTop()
        }
        if (!userCardSent) {
            tryInsertUserCard()
        }
    }

    /**
     * onTimelineInserted gives a message with no position, for the caller to put at the top;
     * onTimelineInsertedAt gives the index in the caller's current list.
     */
    interface InsertListener {
        /**
         * 插入消息时会回调
         * @param message 要插入的消息
         */
        fun onTimelineInserted(message: IMMessageBase)

        /**
         * 插入时间线时会回调
         * @param index message被插入的位置
         * @param message 要插入的消息
         */
        fun onTimelineInsertedAt(index: Int, message: IMMessageBase)
    }
}
