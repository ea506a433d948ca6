package com.velvatra.hermes.sdk.services.interfaces

import com.velvatra.hermes.adapter.entity.HMUserInfo

/**
 * Told of the users of one group (or of the contacts) whose stored info changed.
 */
interface HIUserInfoChangeListener {
    fun onUserInfoChanged(vararg userInfos: HMUserInfo)
}
