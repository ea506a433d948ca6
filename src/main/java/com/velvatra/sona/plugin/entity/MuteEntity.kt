/*
 * Calls the two-argument PluginEntity constructor, so reasonCode stays null; duration is kept
 * private.
 */
package com.velvatra.sona.plugin.entity

class MuteEntity(uid: String?, roomId: String?, private val duration: Int) : PluginEntity(uid, roomId)
