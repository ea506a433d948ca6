/*
 * Data class that groups four private integer settings: sound, equalizer, effect and reverb.
 */
package com.velvatra.sona.plugin.internal

data class VoiceMixEffect(private val sound: Int, private val equalizer: Int, private val effect: Int, private val reverb: Int)
