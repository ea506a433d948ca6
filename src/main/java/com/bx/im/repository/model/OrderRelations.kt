package com.bx.im.repository.model

import java.io.Serializable

/**
 * The user's orders in progress (no field of it is read).
 */
class OrderRelations : Serializable
