package com.bx.im.repository.model

import java.io.Serializable

/**
 * A voice room of a group, as its strip over the chat shows it: the room, its title, owner and tag
 * icons, member count and type, and the route that enters it.
 */
class VoiceRoomInfo : Serializable {
    var roomId: String? = null
    var title: String? = null
    var ownerIcon: String? = null
    var tagIcon: String? = null
    var memberCount: String? = null
    var roomType: String? = null
    var schemes: String? = null
}
