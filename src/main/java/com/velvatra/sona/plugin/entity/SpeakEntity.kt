/*
 * Adds a required streamId and an optional userName to PluginEntity; both constructors leave
 * reasonCode null.
 */
package com.velvatra.sona.plugin.entity

class SpeakEntity : PluginEntity {
    private val streamId: String
    private var userName: String? = ""

    constructor(uid: String?, roomId: String?, streamId: String) : super(uid, roomId) {
        this.streamId = streamId
    }

    /**
     * The argument order differs from the three-argument form: userName comes second and roomId
     * third.
     */
    constructor(uid: String?, userName: String?, roomId: String?, streamId: String) : this(uid, roomId, streamId) {
        this.userName = userName
    }
}
