/*
 * Transforms an array of 16-bit samples and returns a ShortArray as the result.
 */
package com.velvatra.sona.component.audio

interface IAudioNoiseSuppressor {
    fun suppress(samples: ShortArray): ShortArray
}
