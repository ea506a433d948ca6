/*
 * Declares one result callback delivering a nullable list of RecentContact entries, with msg
 * defaulting to "0".
 */
package com.velvatra.hermes.adapter.interfaces.listener

import com.velvatra.imservice.sdk.RecentContact

interface ILoadSessionListener {

    fun onLoadSessionCallback(success: Boolean, sessions: List<RecentContact>?, msg: String? = "0")

}
