package com.velvatra.sona.component.internel.audio

/**
 * Takes the audio component that a stream helper reports to (setWrapper is its older name; a
 * helper implements one of the two).
 */
interface IAudioComponentProvider {
    fun setAudioComponent(audioComponent: AudioComponentWrapper?) {
        setWrapper(audioComponent)
    }

    fun setWrapper(wrapper: AudioComponentWrapper?) {
        setAudioComponent(wrapper)
    }
}
