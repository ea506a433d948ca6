/*
 * Receives the list of session infos that changed.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

import com.velvatra.hermes.common.entity.ISessionInfo

interface ISessionInfoCallBack {

    fun onSessionInfoChanged(sessions: MutableList<out ISessionInfo>)

}
