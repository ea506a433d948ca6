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

    companion object {
        @JvmStatic
        val instance: RecordInstance by lazy { RecordInstanceFactory() }
    }
}
