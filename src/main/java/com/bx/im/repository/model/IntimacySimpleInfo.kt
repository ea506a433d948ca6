package com.bx.im.repository.model

import java.io.Serializable

/**
 * A user's intimacy with the other side of the chat, as the online state carries it (no field of it is read).
 */
class IntimacySimpleInfo : Serializable
