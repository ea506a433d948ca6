package com.velvatra.sonalive.pcprojection

import android.media.projection.MediaProjection

/**
 * The PC projection's recording: the screen capture that the permission screen obtained, or null
 * once it was refused or failed.
 */
class RecordInstance {
    private var mediaProjection: MediaProjection? = null

    fun setMediaProjection(projection: MediaProjection?) {
        mediaProjection = projection
    }

    fun getMediaProjection(): MediaProjection? = mediaProjection

    /** The states a recording reports to its state callback. */
    enum class StateCode {
        SCREEN_STOP, AUDIO_ERROR, SERVICE_DISCON_ERROR, ENCODE_ERROR, ENCODE_END_ERROR,
        USB_CONNECTED, USB_REAL_CONNECTED, USB_DISCONNECTED, USB_CONNECT_REFUSED,
        USB_WRITEDATA_ERROR, USB_READDATA_ERROR
    }

    companion object {
        @JvmStatic
        val instance: RecordInstance by lazy { RecordInstanceFactory() }
    }
}
