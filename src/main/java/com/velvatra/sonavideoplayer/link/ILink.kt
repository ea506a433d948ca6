/*
 * Describes one real-time link session as SonaVideoPlayerComponent drives it: views, mute, volume,
 * voice type, observer, callbacks and stop. setVolume, setObserver and setVoiceType default to
 * no-ops, and getLocalView defaults to null, so implementations override only what they support.
 */
package com.velvatra.sonavideoplayer.link

import android.view.View

import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.data.entity.VoiceType
import com.velvatra.sona.plugin.observer.LinkObserver

import java.util.ArrayList

interface ILink {
    fun setVolume(volume: Int) {}

    fun getVideoView(): View?
    fun getLocalView(): View? = null

    fun setMuted(muted: Boolean)

    fun setObserver(linkObserver: LinkObserver?) {
    }

    fun isAudioActive(): Boolean

    fun setUserVolumeCallback(callback: (list: ArrayList<UserVolume>) -> Unit)

    fun stop()

    fun setCallback(callback: (action: String, msg: String) -> Unit)

    fun getVolume(): Float?

    fun setRenderMuted(muted: Boolean)

    fun setVoiceType(enable: Boolean, type: VoiceType) {

    }
}
