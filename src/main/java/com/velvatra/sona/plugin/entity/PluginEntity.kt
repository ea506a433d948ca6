/*
 * Base entity with a private uid, room id and reason code; the secondary constructor passes null
 * for the reason code.
 */
package com.velvatra.sona.plugin.entity

open class PluginEntity(private val uid: String?, private val roomId: String?, private val reasonCode: Int?) {
    constructor(uid: String?, roomId: String?) : this(uid, roomId, null)
}
