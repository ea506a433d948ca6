/*
 * Wraps one ILink, built by RTCAudioLinkFactory, behind the VideoPlayerComponent interface.
 * startLink creates the link once and wires its callbacks. Most other overrides forward to it and
 * do nothing while it is null. play() tears it down so the next startLink builds a fresh one.
 * User-volume lists from the link flow out as VIDEO_USER_VOLUME component messages, and most
 * methods bracket their body with AppMethodBeat.i/o calls sharing one id.
 */
package com.velvatra.sonavideoplayer

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.video.VideoPlayerComponent
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.VoiceType
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sonavideoplayer.link.ILink
import com.velvatra.sonavideoplayer.link.audio.RTCAudioLinkFactory

import io.reactivex.disposables.CompositeDisposable

class SonaVideoPlayerComponent : VideoPlayerComponent() {

    override fun assembling() {
    }

    /**
     * Only the disposables are cleared here; the link stays live unless play() is called.
     */
    override fun unAssembling() {
        AppMethodBeat.i(8312);
        this.dispose()
        AppMethodBeat.o(8312);
    }

    /**
     * Null means no session: startLink sets it, play() clears it, and isPlaying reports exactly
     * this.
     */
    private var link: ILink? = null
    private val disposables = CompositeDisposable()

    fun dispose() {
        AppMethodBeat.i(8306);
        disposables.clear()
        AppMethodBeat.o(8306);
    }

    /**
     * While a link exists, later calls are ignored along with their data and callBack, so play()
     * must run before a link with new data can start.
     */
    override fun startLink(data: LinkContentData, callBack: (action: String, msg: String) -> Unit) {
        AppMethodBeat.i(8307);
        if (link == null) {
            link = RTCAudioLinkFactory.createLink(data)
            // Hands each volume list from the link to other components as a VIDEO_USER_VOLUME
            // message.
            link?.setUserVolumeCallback {
                AppMethodBeat.i(8303);
                dispatchMessage(
                        ComponentMessage.VIDEO_USER_VOLUME,
                        it
                )
                AppMethodBeat.o(8303);
            }
            link?.setCallback(callBack)
        }
        AppMethodBeat.o(8307);
    }

    /**
     * Stays true from startLink until play(), whatever the link's audio state.
     */
    override fun isPlaying(): Boolean {
        return link != null
    }

    override fun setMuted(muted: Boolean) {
        AppMethodBeat.i(8308);
        link?.setMuted(muted)
        AppMethodBeat.o(8308);
    }

    override fun setVoiceType(enabled: Boolean, type: VoiceType) {
        AppMethodBeat.i(8309);
        link?.setVoiceType(enabled, type)
        AppMethodBeat.o(8309);
    }

    override fun setLinkObserver(linkObserver: LinkObserver?) {
        AppMethodBeat.i(8310);
        link?.setObserver(linkObserver)
        AppMethodBeat.o(8310);
    }

    // Detaches the observer, stops the current link and releases it.
    override fun play() {
        AppMethodBeat.i(8311);
        link?.setObserver(null)
        link?.stop()
        // Dropping the reference makes isPlaying false and lets the next startLink create a new
        // link.
        link = null
        AppMethodBeat.o(8311);
    }

    override fun getVideoView(): View? {
        AppMethodBeat.i(8313);
        val videoView = link?.getVideoView()
        AppMethodBeat.o(8313);
        return videoView
    }

    override fun getPreviewView(): View? {
        AppMethodBeat.i(8314);
        val localView = link?.getLocalView()
        AppMethodBeat.o(8314);
        return localView
    }

    /**
     * Null when no link exists; otherwise whatever the link reports, which may itself be null.
     */
    override fun getVolume(): Float? {
        AppMethodBeat.i(8315);
        val volume = link?.getVolume()
        AppMethodBeat.o(8315);
        return volume
    }

    /**
     * Inverted: visible false calls setRenderMuted(true), visible true calls
     * setRenderMuted(false).
     */
    override fun setVisible(visible: Boolean) {
        AppMethodBeat.i(8316);
        link?.setRenderMuted(!visible)
        AppMethodBeat.o(8316);
    }

    override fun isVideoEnabled(): Boolean {
        AppMethodBeat.i(8319);
        // Reports the link's isAudioActive(), and false when there is no link.
        val isVideoActive = link?.isAudioActive() ?: false
        AppMethodBeat.o(8319);
        return isVideoActive
    }

    override fun setVolume(volume: Int) {
        AppMethodBeat.i(8320);
        // With no link this does nothing, and links that keep ILink's default setVolume ignore it
        // too.
        link?.setVolume(volume)
        AppMethodBeat.o(8320);
    }
}
