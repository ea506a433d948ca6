package com.velvatra.sona.component.internel.audio

/**
 * Gives the streams of a type: an AudioStream for LOCAL and MIX, a list for the others.
 */
interface IStreamAcquire {
    fun acquire(type: SteamType): Any?
}
