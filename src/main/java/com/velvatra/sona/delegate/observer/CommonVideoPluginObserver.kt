/*
 * Implements VideoPluginObserver with handlers that do nothing beyond their AppMethodBeat calls.
 * Because the class is open, a subclass can override only the events it handles and inherit this
 * empty handling for the rest. No parameter is read anywhere in the class.
 */
package com.velvatra.sona.delegate.observer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.video.VideoMediaSource
import com.velvatra.sona.data.entity.LivePushErrorData
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.plugin.observer.VideoPluginObserver

internal open class CommonVideoPluginObserver : VideoPluginObserver {

    /**
     * The enabled, mute, volume, text and voice-volume handlers have fully empty bodies, not even
     * the AppMethodBeat pair used by the other handlers.
     */
    override fun onEnabledChanged(enabled: Boolean) {

    }

    override fun onMuteChanged(enabled: Boolean) {
    }

    override fun onMediaSourceChanged(media: VideoMediaSource) {
        AppMethodBeat.i(49985);
        AppMethodBeat.o(49985);
    }

    override fun onVolumeChanged(volume: Double?) {
    }

    override fun onTextReceived(text: String?) {
    }

    override fun onUserVoiceVolume(pair: Pair<String, Int>?) {

    }

    /**
     * userVolumes is neither read nor modified, so the caller's list is left as it was passed.
     */
    override fun onUserVolumeUpdated(userVolumes: ArrayList<UserVolume>) {
        AppMethodBeat.i(49989);
        AppMethodBeat.o(49989);
    }

    override fun onLinkRequested(code: String) {
        AppMethodBeat.i(49994);
        AppMethodBeat.o(49994);
    }

    override fun onConnectionMessage(msg: ConnectionMessage) {
        AppMethodBeat.i(49996);
        AppMethodBeat.o(49996);
    }

    override fun onLivePushError(msg: LivePushErrorData) {
        AppMethodBeat.i(49998);
        AppMethodBeat.o(49998);
    }
}
