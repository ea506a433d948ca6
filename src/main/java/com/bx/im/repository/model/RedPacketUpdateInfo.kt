package com.bx.im.repository.model

import java.io.Serializable

/**
 * A red packet's new state that a Briralio page hands back: the message that holds it and its state.
 */
class RedPacketUpdateInfo(var msgId: String? = null, var redPacketType: Int? = null) : Serializable
