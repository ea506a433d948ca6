package com.bx.im.repository.model

import java.io.Serializable

/**
 * The gifts of the user's backpack (no field of it is read).
 */
class BxBackpackResult : Serializable
