/*
 * Session info contract with two lookups. The first is local and returns at once, possibly null.
 * The second delivers its result through a callback. Infos can be deleted by type and id, and
 * change callbacks can be added or removed.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

import com.velvatra.hermes.common.entity.ISessionInfo
import com.velvatra.hermes.common.impl.ICallback

interface ISessionInfoManager {

    // 根据sessionId获取本地SessionInfo
    fun findSessionInfo(sessionId: String) : ISessionInfo?

    // 获取会话信息
    fun getSessionInfo(sessionId: String, callback: ICallback<ISessionInfo>)

    // 删除指定会话的信息
    fun deleteSessionInfo(sessionType: Int, sessionId: String)

    // 注册SessionInfo回调函数
    fun addSessionInfoCallback(callback: ISessionInfoCallBack)

    // 移除SessionInfo回调函数
    fun removeSessionInfoCallback(callback: ISessionInfoCallBack)

}
