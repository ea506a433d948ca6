/*
 * Extension functions map the channel's MessageInstant and MessageSetting into database entities,
 * and map setting entities to and from HMMessageConfig. convertToEntity copies fields one to one,
 * resolves the parent session type from the ext JSON and marks the entity with msgSendState 1.
 * convertToEntityWithSession runs that conversion first and then overrides the session fields with
 * the caller's values.
 */
package com.velvatra.hermes.sdk.adapter.message.convert

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import com.velvatra.hermes.channel.mercury.entity.MessageSetting
import com.velvatra.hermes.common.entity.HMMessageConfig
import com.velvatra.hermes.common.getIntFromMap
import com.velvatra.hermes.common.json.JSONHelper
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.db.entity.HMessageSettingEntity

/**
 * 消息转换
 */

fun MessageInstant.convertToEntity(channelType: Int): HMessageEntity {
    AppMethodBeat.i(28363)
    // A null clientMsgId becomes an empty-string id.
    val messageEntity = HMessageEntity(this.clientMsgId?:"");
    messageEntity.channelType = channelType;
    messageEntity.serverMsgId = serverMsgId
    messageEntity.sessionId = sessionId;
    messageEntity.fromAccId = fromAccId;
    messageEntity.type = type;
    messageEntity.content = content;
    messageEntity.sendTime = sendTime;
    messageEntity.msgExtStatus = msgExtStatus;
    messageEntity.readState = readState;
    messageEntity.sessionType = sessionType;
    messageEntity.hmSI = hmSI;
    messageEntity.msgSetting = msgSetting.convertToSettingEntity();
    messageEntity.ext = ext;
    messageEntity.sessionParentSetType = resolveSessionType();
    messageEntity.msgSendState = 1;
    AppMethodBeat.o(28363)
    return messageEntity;
}

fun MessageInstant.convertToEntityWithSession(channelType: Int, sessionId: String, sessionType: Int, parentType: Int): HMessageEntity {
    AppMethodBeat.i(28360)
    // resolveSessionType still runs inside convertToEntity, but its result is replaced here by the
    // parentType argument.
    val entity = convertToEntity(channelType);
    entity.sessionId = sessionId
    entity.sessionType = sessionType;
    entity.sessionParentSetType = parentType
    AppMethodBeat.o(28360)
    return entity
}

fun MessageSetting.convertToSettingEntity(): HMessageSettingEntity {
    AppMethodBeat.i(28372)
    var setting = HMessageSettingEntity();
    setting.syncEnabled = this.syncEnabled;
    setting.shouldBeCounted = this.shouldBeCounted;
    setting.persistEnable = this.persistEnable;
    AppMethodBeat.o(28372)
    return setting;
}

fun HMessageSettingEntity.convertToConfig(): HMMessageConfig {
    AppMethodBeat.i(28380)
    val config = HMMessageConfig()
    config.enableRoaming = syncEnabled;
    config.enableUnreadCount = shouldBeCounted
    config.enablePersist = persistEnable;
    // The setting entity has no push flags, so both are always false here, and
    // convertConfigToSettingEntity drops them again.
    config.enablePush = false;

    config.enablePushNick = false;
    AppMethodBeat.o(28380)
    return config;
}

fun HMMessageConfig.convertConfigToSettingEntity(): HMessageSettingEntity {
    AppMethodBeat.i(28376)
    var setting = HMessageSettingEntity();
    setting.syncEnabled = enableRoaming;
    setting.shouldBeCounted = enableUnreadCount
    setting.persistEnable = enablePersist;
    AppMethodBeat.o(28376)
    return setting;
}

/**
 * 从消息的扩展字段里获取 sessionType，没有时使用 parentType。
 */
fun MessageInstant.resolveSessionType(): Int {
    AppMethodBeat.i(28367)
    var extCopy = JSONHelper.toMapWithExt(ext) as Map<String, Any>?;
    // When getIntFromMap finds a sessionType value in the ext map, that value is returned. When
    // the map is null or the key yields nothing, parentType is returned.
    var sessionType = extCopy?.getIntFromMap("sessionType")
    if (sessionType == null) {
        sessionType = parentType;
    }
    AppMethodBeat.o(28367)
    return sessionType
}
