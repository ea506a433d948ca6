package com.velvatra.hermes.common.consts

/**
 * 会话类型, P2P 与 Team 的 value 取自 SessionType
 */
enum class SessionTypeEnum(val value: Int) {
    None(-1),
    P2P(SessionType.P2P),
    Team(SessionType.GROUP),
    System(10001),
    ChatRoom(10002);

    companion object {
        @JvmStatic
        fun typeOfValue(value: Int): SessionTypeEnum = values().firstOrNull { it.value == value } ?: P2P
    }
}
