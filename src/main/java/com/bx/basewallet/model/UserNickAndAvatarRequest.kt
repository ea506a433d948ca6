package com.bx.basewallet.model

import com.bx.core.net.BaseRequest

/**
 * FileName: UserNickAndAvatarRequest.kt
 */
data class UserNickAndAvatarRequest(val showNo: String) : BaseRequest(){

}
