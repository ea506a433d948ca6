package com.bx.im.model

import java.io.Serializable

/**
 * A dubbing notice of the message list (no field of it is read).
 */
class DubbingMessageModel : Serializable
