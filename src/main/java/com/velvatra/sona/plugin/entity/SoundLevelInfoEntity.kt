/*
 * Data class, so equality and toString use userId, uid and soundLevel even though they are
 * private.
 */
package com.velvatra.sona.plugin.entity

data class SoundLevelInfoEntity(private val userId: String?, private val uid: String?, private val soundLevel: Float?)
