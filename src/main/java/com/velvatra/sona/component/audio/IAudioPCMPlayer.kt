package com.velvatra.sona.component.audio

/**
 * Declares no members, so it serves only as a type.
 */
interface IAudioPCMPlayer {
}
