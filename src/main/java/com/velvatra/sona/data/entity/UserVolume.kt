/*
 * Serializable, mutable pairing of a non-null uid with an integer volume.
 */
package com.velvatra.sona.data.entity

import java.io.Serializable

data class UserVolume(
    var uid: String,
    var volume: Int
) : Serializable
