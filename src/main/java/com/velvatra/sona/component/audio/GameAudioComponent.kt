/*
 * Abstract audio component that takes callbacks either plainly or under a string key, and may
 * expose a noise suppressor or null.
 */
package com.velvatra.sona.component.audio

import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.SonaComponent

abstract class GameAudioComponent : SonaComponent() {
    abstract fun registerCallback(callback: ComponentCallback)
    abstract fun registerCallback(key: String, callback: ComponentCallback)
    abstract val noiseSuppressor: IAudioNoiseSuppressor?
}
