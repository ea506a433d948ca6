/*
 * Says whether a message went out or came in.
 */
package com.velvatra.hermes.common.consts

/**
 * 消息方向
 */
enum class MsgDirectionEnum {
    Out,
    In
}
