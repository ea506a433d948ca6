/*
 * Serializable value holding a single nullable uid string.
 */
package com.bx.im.model

import java.io.Serializable

data class GodFirstOrder(
        val uid: String?
) : Serializable
