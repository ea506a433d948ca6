package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * Description:即时消息
 */
data class MessageInstant(
    val sessionId: String? = null,           // 会话ID
    val serverMsgId: String? = null,         //服务端唯一消息ID
    val clientMsgId: String? = null,         //客户端唯一消息ID
    val fromAccId: String? = null,           //发送账号id
    val type: Int = 0,                    //消息类型
    val ext: String? = null,
    val content: String? = null,             //消息内容串
    val sendTime: Long = 0L,             //发送时间点
    val msgExtStatus: Int = 0,            //消息状态描述
    val readState: Int = 0,               //会话阅读状态
    val msgSetting: MessageSetting = MessageSetting(),   //消息的属性，是否需要同步、计数、入库
    val hmSI: String?,                //hm安全字段
    val source: Int,                  //消息来源
    val sessionType: Int              //会话类型
) : Serializable {
}
