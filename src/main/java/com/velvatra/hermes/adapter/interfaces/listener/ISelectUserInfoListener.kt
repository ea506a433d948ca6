/*
 * Declares one result callback delivering a nullable IMUserInfo list, with msg defaulting to "0".
 */
package com.velvatra.hermes.adapter.interfaces.listener

import com.velvatra.imservice.IMUserInfo

interface ISelectUserInfoListener {

    fun onSelectUserInfoCallback(success: Boolean, userInfos: List<IMUserInfo>?, msg: String? = "0")

}
