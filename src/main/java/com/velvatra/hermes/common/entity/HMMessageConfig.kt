/*
 * Holds eight boolean message switches, each true on a new instance, and is Serializable like the
 * IMessage that carries it.
 */
package com.velvatra.hermes.common.entity

import java.io.Serializable

/**
 * 消息配置
 */
class HMMessageConfig : Serializable {
    var enableHistory = true
    var enableRoaming = true
    var enableSelfSync = true
    var enablePush = true
    var enablePushNick = true
    var enableUnreadCount = true
    var enableRoute = true
    var enablePersist = true
}
