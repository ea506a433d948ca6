package com.bx.im.model

import java.io.Serializable

/**
 * The chat background the user switched to, as the server's notice tells it.
 */
class IMChatBgBean(var chatBackGroundUrl: String? = null) : Serializable
