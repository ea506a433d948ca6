package com.bx.im.repository.model

import java.io.Serializable

/**
 * The other user's latest timeline post, as the chat's user info carries it (no field of it is read).
 */
class IMTimelineInfo : Serializable
