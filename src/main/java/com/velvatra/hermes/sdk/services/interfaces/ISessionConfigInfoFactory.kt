package com.velvatra.hermes.sdk.services.interfaces

import com.velvatra.hermes.sdk.net.entity.SessionBaseInfo

/**
 * Gives the aggregated sessions' configs before the server's list is cached, and hears each new
 * list (`VirtualSessionCenter`).
 */
interface ISessionConfigInfoFactory {
    fun updateConfigList(sessionInfos: List<SessionBaseInfo>)

    fun getConfigBySetType(setType: Int): SessionBaseInfo?
}
