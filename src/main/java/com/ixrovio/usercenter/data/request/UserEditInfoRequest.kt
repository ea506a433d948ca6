/*
 * Serializable request pairing a nullable key and value with an untyped extra map.
 */
package com.ixrovio.usercenter.data.request

import java.io.Serializable

data class UserEditInfoRequest(
        val key: String?,
        val value: String?,
        val extra: Map<*, *>?
) : Serializable
