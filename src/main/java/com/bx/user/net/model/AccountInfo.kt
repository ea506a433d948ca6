package com.bx.user.net.model

import java.io.Serializable

/** A user's account state on the detail page: 0 normal, 1 frozen (with the reason and its page), 3 hidden. */
data class AccountInfo(
    val accountStatus: Int?,
    val accountStatusToast: String?,
    val freezeReason: String?,
    val freezeUrl: String?
) : Serializable
