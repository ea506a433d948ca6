package com.velvatra.sona.component.internel.audio

/**
 * Watches the audio for stutter and reports it: a player tells it its events (a stall, a
 * recovery, each with its stream), and it reports when they are too many or too long.
 */
interface CatStrategy {
    fun start() {
        onStart()
    }

    fun onStart() {
    }

    fun onEvent(event: Int, arg: Any?) {
    }

    fun stop() {
        clear()
    }

    fun clear() {
        reset()
    }

    fun reset() {
    }
}
