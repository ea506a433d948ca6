package com.bx.im.repository.model

import java.io.Serializable

/**
 * A voice room of a group (no field of it is read here).
 */
class VoiceRoomInfo : Serializable
