package com.velvatra.hermes.comm.consts

/**
 * 消息相关返回结果码
 *
 */
object MsgStatusCode
