package com.velvatra.sona.component.internel.audio

import com.velvatra.sona.component.audio.AudioStream

/**
 * Finds a stream the room's audio keeps.
 */
interface IStreamFinder {
    fun findStream(streamId: String?): AudioStream?
}
