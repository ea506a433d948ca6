/*
 * Converts between stored entities, sync and network models, and wrapper types for messages,
 * sessions and users. A session entity is built either from a message (toSessionEntity) or from a
 * sync increment (convertSessionEntity). Both paths go through updateHMMessage, which copies the
 * last-message fields and rebuilds imSessionInfo from the message's hmSI JSON and, for session
 * type 1, from its ext JSON. The other functions map message instants to message entities, turn
 * lists into wrapper lists and group users by parentId. Each function brackets its work with
 * AppMethodBeat.i and AppMethodBeat.o using the same number, including on early returns.
 */
package com.velvatra.hermes.adapter

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.adapter.entity.HMMessage
import com.velvatra.hermes.adapter.entity.HMSession
import com.velvatra.hermes.adapter.entity.HMUserInfo
import com.velvatra.hermes.adapter.session.SessionCenter
import com.velvatra.hermes.adapter.utils.isSelfMsg
import com.velvatra.hermes.channel.repository.model.HmSessionInfoExt
import com.velvatra.hermes.channel.repository.model.MessageInstant
import com.velvatra.hermes.channel.repository.model.MessageSetting
import com.velvatra.hermes.sdk.net.entity.SessionIncr
import com.velvatra.hermes.sdk.net.entity.SessionInfo
import com.velvatra.hermes.sdk.net.entity.SessionVersionInfo
import com.velvatra.hermes.channel.repository.model.TimeRange
import com.velvatra.hermes.comm.utils.JSONHelper
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.comm.utils.MsgIdGenerator
import com.velvatra.hermes.db.entity.HBookmarkEntity
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.db.entity.HMessageSettingEntity
import com.velvatra.hermes.db.entity.HSessionBaseInfo
import com.velvatra.hermes.db.entity.HSessionEntity
import com.velvatra.hermes.db.entity.HUserInfoEntity
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.constant.MsgDirectionEnum
import org.json.JSONObject

/**
 * The whole number a JSON map holds under key (a number, or a text of one), else null.
 */
private fun Map<String, Any?>.getInt(key: String): Int? =
    when (val value = get(key)) {
        is Number -> value.toInt()
        is String -> value.toIntOrNull()
        else -> null
    }

/**
 * Returns null when sessionId is null or empty. Otherwise it builds a new session that is not
 * pinned and has zero unread and no draft, takes its no-disturb flag from the current account's
 * SessionCenter, and then fills the last-message fields from this message.
 */
fun HMessageEntity.toSessionEntity(): HSessionEntity? {
    AppMethodBeat.i(29456);
    if (sessionId.isNullOrEmpty()) {
        AppMethodBeat.o(29456);
        return null
    }

    // The non-null assertion relies on the emptiness check above.
    val entity = HSessionEntity(sessionId!!)
    entity.sessionType = sessionType
    entity.isTop = false
    entity.isNoDisturb = SessionCenter.getSessionCenter(UserManager.getAccountId()).noDisturbCenter.isNoDisturb(sessionId)
    entity.parentSetType = sessionParentSetType
    entity.syncTime = sendTime
    entity.unreadCount = 0
    entity.isLastMsgSyncFinish = true
    entity.isDelete = 0
    entity.draft = null
    entity.teamAtMsg = null
    entity.updateMsgInfo(this)
    AppMethodBeat.o(29456);
    return entity
}

/**
 * A non-null entity is wrapped in HMMessage first, while null takes the no-last-message branch of
 * updateHMMessage. The result is whatever updateHMMessage returns, which is always true.
 */
fun HSessionEntity.updateMsgInfo(message: HMessageEntity?, setType: Int? = null): Boolean {
    AppMethodBeat.i(29457);
    var result = false;
    if (message != null) {
        result = updateHMMessage(HMMessage(message), setType)
    } else {
        result = updateHMMessage(null, setType)
    }
    AppMethodBeat.o(29457);
    return result
}

/**
 * lastMessage is assigned even when null. A non-null setType overrides the message's own
 * sessionParentSetType.
 */
fun HSessionEntity.updateHMMessage(message: HMMessage?, setType: Int?): Boolean {
    AppMethodBeat.i(29459);
    val hMessage = message?.message
    lastMessage = hMessage
    if (message != null && hMessage != null) {
        lastContent = HermesSDK.msgParser?.getLastContactContent(message)
        lastMsgTime = hMessage.sendTime
        lastMsgType = hMessage.type
        lastMsgSendState = hMessage.msgSendState
        parentSetType = setType ?: hMessage.sessionParentSetType
        sessionType = hMessage.sessionType
        lastMsgId = hMessage.clientMsgId
        // The previous info is saved before any parsing so the version check below can put it
        // back.
        val oldInfo = imSessionInfo
        try {
            // If hmSI fails to parse, the outer catch logs the error and imSessionInfo keeps its
            // old value.
            val ext = JsonUtil.fromJson2(hMessage.hmSI, HmSessionInfoExt::class.java)
            if (ext != null) {
                ext.toSessionBaseInfo(
                    hMessage.sessionType, hMessage.isSelfMsg
                )?.let {
                    imSessionInfo = it
                    // For session type 1 with an empty avatar or name, both fields and the version
                    // are overwritten from the team keys in ext. optString gives an empty string
                    // and optLong gives 0 when a key is missing.
                    if (hMessage.sessionType == 1) {
                        if (imSessionInfo.avatar.isNullOrEmpty() || imSessionInfo.name.isNullOrEmpty()) {
                            try {
                                hMessage.ext?.let {
                                    val extJson = JSONObject(it)
                                    imSessionInfo.avatar = extJson.optString("teamAvatar")
                                    imSessionInfo.name = extJson.optString("teamName")
                                    imSessionInfo.version = extJson.optLong("teamVersion")
                                }
                            } catch (e: Exception) {
                                // A bad ext JSON is reported rather than thrown, so any fields
                                // already assigned stay as they are.
                                HLogUtil.reportSorakaEvent(
                                    "updateMsgInfo", "updateMsgInfo", "group info error = ${e.message}", "ext=${hMessage.ext}"
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            HLogUtil.logError("Convert", "HSessionEntity updateMsgInfo, err:${e}")
        }
        // keep the previous info unless the new one has a higher version
        if (oldInfo.version > 0 && imSessionInfo.version <= oldInfo.version) {
            // Example: with an old version of 5, a parsed version of 5 or lower restores the old
            // info, while 6 keeps the new one. An old version of 0 never restores.
            imSessionInfo = oldInfo
        }
    } else {
        // With no message, the parser supplies placeholder text chosen by parentSetType, time and
        // type are reset to 0, and the send state is set to 1.
        lastContent = HermesSDK.msgParser?.getNoLastMsgContent(parentSetType)
        lastMsgTime = 0
        lastMsgType = 0
        lastMsgSendState = 1
    }
    AppMethodBeat.o(29459);
    return true
}

/**
 * 获取会话表最新消息内容
 */
fun HSessionEntity.getLastMsgContent(mes: HMessageEntity?): String? {
    // Uses the parser's text for the given message. When the message is null or the parser returns
    // null, it falls back to the no-last-message text built from setType and the current
    // lastContent. The result is null if msgParser is unset.
    AppMethodBeat.i(29461);
    if (mes != null) {
        val content = HermesSDK.msgParser?.getLastContactContent(HMMessage(mes))
        if (content != null) {
            AppMethodBeat.o(29461);
            return content
        }
    }
    val result = HermesSDK.msgParser?.getNoLastMsgContent(setType, lastContent)
    AppMethodBeat.o(29461);
    return result
}

/**
 * @param parentSessionEntity: parent session
 */
fun HSessionEntity.updateParentSession(parentSessionEntity: HSessionEntity): Boolean {
    // Copies the five last-message fields onto the parent session. This session is left unchanged,
    // and the result is always true.
    AppMethodBeat.i(29462);
    parentSessionEntity.lastMessage = lastMessage
    parentSessionEntity.lastContent = lastContent
    parentSessionEntity.lastMsgTime = lastMsgTime
    parentSessionEntity.lastMsgType = lastMsgType
    parentSessionEntity.lastMsgSendState = lastMsgSendState
    AppMethodBeat.o(29462);
    return true
}

/**
 * Returns null for an empty sessionId. syncTime is 0 when there is no message.
 */
fun SessionIncr.convertSessionEntity(message: HMMessage?): HSessionEntity? {
    AppMethodBeat.i(29463);
    if (sessionId.isNullOrEmpty()) {
        AppMethodBeat.o(29463);
        return null
    }

    val entity = HSessionEntity(sessionId!!)
    entity.anotherUid = anotherUid
    entity.sessionType = imSessionType
    entity.isTop = isTop
    entity.isNoDisturb = isNoDisturb
    entity.parentSetType = parentType
    entity.syncTime = message?.message?.sendTime ?: 0
    entity.unreadCount = unreadCount
    entity.isLastMsgSyncFinish = isEnd
    entity.isDelete = 0
    entity.sessionType = imSessionType
    // teamAtMsg is stored as a JSON string, or null when absent.
    entity.teamAtMsg = if (teamAtMsg != null) JsonUtil.toJson2(teamAtMsg) else null
    // parentType is passed as the override, so the message's own parent set type is ignored.
    entity.updateHMMessage(message, parentType)
    // This runs after updateHMMessage, so server-sent session info replaces whatever was derived
    // from the message.
    imSessionInfo?.let {
        val sessionInfo = it.convertSessionInfo()
        entity.imSessionInfo = sessionInfo
    }
    entity.draft = null
    AppMethodBeat.o(29463);
    return entity
}

/**
 * A session counts as invalid when its info lacks an avatar or name, or its version is 0. For
 * session type 0, it is also invalid when ext is empty. Example: version 3 with name and avatar
 * set but an empty ext is invalid for type 0 and valid for type 1.
 */
fun HSessionEntity.isInvalid(): Boolean {
    AppMethodBeat.i(29464);
    val result = if (imSessionInfo?.let {
            isInfoEmpty(imSessionInfo)
        } == true) {
        true
    } else if (imSessionInfo.version == 0L) {
        true
    } else {
        when (sessionType) {
            0 -> imSessionInfo.ext.isNullOrEmpty()

            else -> false
        }
    }
    AppMethodBeat.o(29464);
    return result
}

/**
 * Null info counts as empty, as does a missing avatar or name.
 */
fun isInfoEmpty(info: HSessionBaseInfo?): Boolean {
    AppMethodBeat.i(29465);
    if (info == null) {
        AppMethodBeat.o(29465);
        return true
    }
    val result = TextUtils.isEmpty(info.avatar) || TextUtils.isEmpty(info.name)
    AppMethodBeat.o(29465);
    return result
}

/**
 * Copies name, avatar and version only. Unlike the SessionVersionInfo conversion below, ext is not
 * copied.
 */
fun SessionInfo.convertSessionInfo(): HSessionBaseInfo {
    AppMethodBeat.i(29466);
    val session = HSessionBaseInfo()
    session.name = name
    session.avatar = avatar
    session.version = version
    AppMethodBeat.o(29466);
    return session
}

fun MessageInstant.convertHMessageEntity(sessionId: String, sessionType: Int): HMessageEntity {
    AppMethodBeat.i(29468);
    // A fresh id is generated when the instant carries no clientMsgId.
    val targetId = if (clientMsgId.isNullOrEmpty()) MsgIdGenerator.nextMessageId() else clientMsgId!!
    val ent = HMessageEntity(targetId)
    ent.serverMsgId = serverMsgId
    ent.sessionId = sessionId
    ent.fromAccId = fromAccId
    ent.type = type
    ent.content = content
    ent.sendTime = sendTime
    ent.msgExtStatus = msgExtStatus
    ent.readState = readState
    ent.sessionType = sessionType
    ent.hmSI = hmSI
    ent.channelType = source
    ent.msgSetting = convertMessageSetting(msgSetting)
    val callback = HermesSDK.clientMsgExtOpCallBack
    if (callback != null) {
        // The direction is Out when the current account is the sender, otherwise In. The
        // callback's returned map replaces ext.
        val extMap = callback.invoke(
            if (UserManager.getAccountId() == fromAccId) MsgDirectionEnum.Out else MsgDirectionEnum.In,
            JSONHelper.toMapOrExt(ext))
        ent.ext = JSONHelper.toJsonString(extMap)
        // sessionType in the ext map may be a number or a numeric string. For example, "3" gives
        // 3, while "x" or a missing key gives 0.
        ent.sessionParentSetType = extMap?.getInt("sessionType") ?: 0
    } else {
        ent.ext = ext
        val extMap = JSONHelper.toMapOrExt(ext)
        ent.sessionParentSetType = extMap?.getInt("sessionType") ?: 0
    }
    AppMethodBeat.o(29468);
    return ent
}

/**
 * Copies the sync, count and persist flags unchanged.
 */
private fun convertMessageSetting(setting: MessageSetting): HMessageSettingEntity {
    AppMethodBeat.i(29469);
    val info = HMessageSettingEntity()
    info.syncEnabled = setting.syncEnabled
    info.shouldBeCounted = setting.shouldBeCounted
    info.persistEnable = setting.persistEnable
    AppMethodBeat.o(29469);
    return info
}

/**
 * A null list maps to null rather than to an empty list.
 */
fun List<HMessageEntity>?.toIMessageList(): List<IMessage>? {
    AppMethodBeat.i(29470);
    val result = this?.map { HMMessage(it) as IMessage }
    AppMethodBeat.o(29470);
    return result
}

fun HBookmarkEntity.convertTimeRange(): TimeRange {
    AppMethodBeat.i(29471);
    val range = TimeRange(beginSyncTime, endSyncTime)
    AppMethodBeat.o(29471);
    return range
}

fun List<HSessionEntity>.toHMSession(): List<HMSession> {
    AppMethodBeat.i(29472);
    val result = this.map { HMSession(it) }
    AppMethodBeat.o(29472);
    return result
}

fun List<HMessageEntity>.toHMMessage(): List<HMMessage> {
    AppMethodBeat.i(29473);
    val result = this.map { HMMessage(it) }
    AppMethodBeat.o(29473);
    return result
}

fun SessionVersionInfo.toSessionBaseInfo(): HSessionBaseInfo {
    AppMethodBeat.i(29474);
    val sessionBaseInfo = HSessionBaseInfo()
    sessionBaseInfo.avatar = avatar
    sessionBaseInfo.name = name
    sessionBaseInfo.version = version
    sessionBaseInfo.ext = ext
    AppMethodBeat.o(29474);
    return sessionBaseInfo
}

/**
 * Type 1 uses the team fields. Otherwise a self-sent message shows the recipient's fields (to*)
 * and an incoming message shows the sender's fields (from*).
 */
fun HmSessionInfoExt.toSessionBaseInfo(
    sessionType: Int, isSelfMsg: Boolean,
): HSessionBaseInfo {
    AppMethodBeat.i(29475);
    val sessionBaseInfo = HSessionBaseInfo()
    when (sessionType) {
        1 -> {
            sessionBaseInfo.avatar = teamAvatar
            sessionBaseInfo.name = teamName
        }
        else -> {
            sessionBaseInfo.avatar = if (isSelfMsg) toAvatar else fromAvatar
            sessionBaseInfo.name = if (isSelfMsg) toName else fromName
        }
    }
    // Only messages not sent by self take siv as the version, with 0 when siv is null. Self-sent
    // messages keep the default version of a new HSessionBaseInfo.
    sessionBaseInfo.version = if (isSelfMsg) sessionBaseInfo.version else siv ?: 0
    AppMethodBeat.o(29475);
    return sessionBaseInfo
}

/**
 * Returns null when ext does not parse as a JSON object. Only type 1 sets a version, taken from
 * teamVersion.
 */
fun HMessageEntity.toSessionBaseInfo(): HSessionBaseInfo? {
    AppMethodBeat.i(29476);
    JsonUtil.parseJsonObject(ext)?.let { jsonObject ->
        val sessionInfo = HSessionBaseInfo()
        when (sessionType) {
            1 -> {
                sessionInfo.avatar = jsonObject.optString("teamAvatar")
                sessionInfo.name = jsonObject.optString("teamName")
                sessionInfo.version = jsonObject.optLong("teamVersion")
            }
            else -> {
                // Self-sent messages read avatarTo and nameTo, others read avatar and name.
                val isSelfMessage = isSelfMsg
                sessionInfo.avatar =
                    if (isSelfMessage) jsonObject.optString("avatarTo") else jsonObject.optString(
                        "avatar")
                sessionInfo.name =
                    if (isSelfMessage) jsonObject.optString("nameTo") else jsonObject.optString(
                        "name")
            }
        }
        AppMethodBeat.o(29476);
        return sessionInfo
    }
    AppMethodBeat.o(29476);
    return null
}

/**
 * Any::class.java leaves extInfo untouched. Any other class is parsed from ext with Gson, and a
 * parse failure silently keeps the previous extInfo. A null class stores the raw ext string.
 */
fun <T> HMSession.formatExtInfo(dataClass: Class<T>?) {
    AppMethodBeat.i(29478);
    if (dataClass == Any::class.java) {
        AppMethodBeat.o(29478);
        return
    }
    if (dataClass != null) {
        try {
            extInfo = Gson().fromJson(getSession().imSessionInfo.ext, dataClass)
        } catch (e: Exception) {
        }
    } else {
        extInfo = getSession().imSessionInfo.ext
    }
    AppMethodBeat.o(29478);
}

fun List<HUserInfoEntity>.toHMUserInfoList(): List<HMUserInfo> {
    AppMethodBeat.i(29480);
    val result = this.map { HMUserInfo(it) }
    AppMethodBeat.o(29480);
    return result
}

/**
 * Returns null for an empty array. Otherwise users are grouped by parentId, keeping input order
 * within each group. For example, parents a, b, a give a mapped to the first and third users and b
 * mapped to the second.
 */
fun Array<HUserInfoEntity>.toParentMap(): Map<String, List<HUserInfoEntity>>? {
    AppMethodBeat.i(29482);
    if (isEmpty()) {
        AppMethodBeat.o(29482);
        return null
    }
    val map = HashMap<String, MutableList<HUserInfoEntity>>()
    for (i in this) {
        val list = map[i.parentId] ?: run {
            val list = mutableListOf<HUserInfoEntity>()
            map[i.parentId] = list
            list
        }
        list.add(i)
    }
    AppMethodBeat.o(29482);
    return map
}
