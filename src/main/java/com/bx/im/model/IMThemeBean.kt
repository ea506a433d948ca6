package com.bx.im.model

import java.io.Serializable

/**
 * The chat bubble the user switched to, as the server's notice tells it.
 */
class IMThemeBean(var chatBubbleId: String? = null) : Serializable
