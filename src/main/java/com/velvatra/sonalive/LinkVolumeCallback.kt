/*
 * Forwards each per-user volume list unchanged to the manager as a VIDEO_USER_VOLUME message.
 */
package com.velvatra.sonalive

import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.data.entity.UserVolume

class LinkVolumeCallback(private val manager: AudioPushManager) :
    Function1<ArrayList<UserVolume>, Unit> {

    override fun invoke(p1: ArrayList<UserVolume>) {
        manager.dispatchMessage(ComponentMessage.VIDEO_USER_VOLUME, p1)
    }
    
}
