/*
 * Forwards each list of user volumes unchanged to the push manager as a VIDEO_USER_VOLUME
 * component message.
 */
package com.velvatra.sonalive

import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.data.entity.UserVolume

internal class UserVolumeListener(private val pushManager: VideoPushManager) : (ArrayList<UserVolume>) -> Unit {
    override fun invoke(it: ArrayList<UserVolume>) {
        pushManager.dispatchMessage(ComponentMessage.VIDEO_USER_VOLUME, it)
    }
}
