/*
 * Builds session-info data: a JSON extension string describing both sides of a conversation, and
 * HSessionInfoEntity records from three network types. buildSessionInfoExt takes its version from
 * the sending side and its names and avatars from both sides. The three converters each turn a
 * null session id into an empty key. They differ in which fields they copy from the source and
 * which they set to fixed defaults.
 */
package com.velvatra.hermes.sdk.adapter.session.convert

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.entity.ISessionInfo
import com.velvatra.hermes.common.json.JsonUtil
import com.velvatra.hermes.db.entity.HSessionInfoEntity
import com.velvatra.hermes.sdk.adapter.entity.HMSessionInfoExt
import com.velvatra.hermes.sdk.net.entity.SessionBaseInfo
import com.velvatra.hermes.sdk.net.entity.SessionInfo
import com.velvatra.hermes.sdk.net.entity.SessionVersionInfo

/**
 * description: 构造session info 的扩展字段
 */
fun buildSessionInfoExt(sessionType: Int, fromSession: ISessionInfo,
                        toSession: ISessionInfo): String {
    AppMethodBeat.i(29846);
    val jsonUtil = JsonUtil
    val sessionInfoExt = HMSessionInfoExt()
    sessionInfoExt.siv = fromSession.version
    sessionInfoExt.fromAvatar = fromSession.avatar
    sessionInfoExt.fromName = fromSession.nickName

    sessionInfoExt.toAvatar = toSession.avatar
    sessionInfoExt.toName = toSession.nickName
    // 群会话额外记录群信息
    if (sessionType == 1) {
        sessionInfoExt.teamName = toSession.nickName
        sessionInfoExt.teamAvatar = toSession.avatar
        sessionInfoExt.teamVersion = toSession.version
    }
    // A null result from serialization becomes an empty string.
    val result = jsonUtil.toJson2(sessionInfoExt) ?: ""
    AppMethodBeat.o(29846);
    return result
}

/**
 * The receiver may be null, and then name, avatar and ext become "" and version 0L, so only the
 * given id and type come through.
 */
fun SessionInfo?.createSessionInfoEntity(sessionId: String,
                                         sessionType: Int): HSessionInfoEntity {
    AppMethodBeat.i(29853);
    val sessionInfoEntity: HSessionInfoEntity = HSessionInfoEntity(sessionId)
    sessionInfoEntity.setSessionType(sessionType)
    sessionInfoEntity.name = this?.name ?: ""
    sessionInfoEntity.avatar = this?.avatar ?: ""
    sessionInfoEntity.version = this?.version ?: 0L
    sessionInfoEntity.setExt(this?.ext ?: "")
    AppMethodBeat.o(29853);
    return sessionInfoEntity
}

/**
 * The type is fixed at 0, the version at 0L and ext at "", so only id, nickname and avatar come
 * from the base info.
 */
fun SessionBaseInfo.convertSessionInfo(): HSessionInfoEntity {
    AppMethodBeat.i(29856);
    val result = HSessionInfoEntity(sessionId ?: "")
    result.setSessionType(0)
    result.name = nickname
    result.avatar = avatar
    result.version = 0L
    result.setExt("")
    AppMethodBeat.o(29856);
    return result
}

/**
 * Every field is copied directly from the version info, and only a null sessionId is replaced, by
 * "".
 */
fun SessionVersionInfo.toSessionInfoEntity(): HSessionInfoEntity {
    AppMethodBeat.i(29839);
    val sessionInfoEntity = HSessionInfoEntity(sessionId ?: "")
    sessionInfoEntity.setSessionType(imSessionType)
    sessionInfoEntity.setAvatar(avatar)
    sessionInfoEntity.setName(name)
    sessionInfoEntity.setVersion(version)
    sessionInfoEntity.setExt(ext)
    AppMethodBeat.o(29839);
    return sessionInfoEntity
}
