/*
 * Serializable guardian data; showGuardian defaults to false, while the three nullable strings
 * stay mutable.
 */
package com.bx.user.net.model

import java.io.Serializable

data class GuardianBean(
    var topGuardianAvatar: String?,
    var guardFrame: String?,
    val showGuardian: Boolean = false,
    var scheme: String?
) : Serializable
