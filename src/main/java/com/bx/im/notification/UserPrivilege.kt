package com.bx.im.notification

import java.io.Serializable

/**
 * A user's privilege change (notice "1096"); the chat only learns that it changed.
 */
class UserPrivilege : Serializable
