package com.bx.basewallet.model

import java.io.Serializable

/**
 * FileName: UserNickAndAvatarResponse.kt
 */
data class UserNickAndAvatarResponse(
        val nickname: String,
        val avatar: String,
        val uid: String ) : Serializable{


}
