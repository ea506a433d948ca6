package com.bx.im.repository.request

import java.io.Serializable

/**
 * A user's active status (no field of it is read).
 */
class ActiveStatus : Serializable
