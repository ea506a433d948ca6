/*
 * Holds eight nullable string fields for one skill entry; Serializable lets instances pass through
 * Java object serialization.
 */
package com.bx.user.net.model

import java.io.Serializable

data class UserSkillInfoItem(
    val catId: String?,
    val catIcon: String?,
    val backgroundPic: String?,
    val esportsCertificate: String?,
    val title: String?,
    val subtitle: String?,
    val content: String?,
    val scheme: String?
)   : Serializable
