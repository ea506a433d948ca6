package com.bx.im.repository.model

import java.io.Serializable

/**
 * A user's intimacy with the other side of the chat, as the online state carries it: its level and
 * its state.
 */
class IntimacySimpleInfo(val level: Int = 0, val intimacyState: Int = 0) : Serializable
