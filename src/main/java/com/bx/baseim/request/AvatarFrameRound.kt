package com.bx.baseim.request

import java.io.Serializable

/**
 *头像框实体类
 */
data class AvatarFrameRound(
    var uid: String?, //用户id
    var accid: String?,//账号id
    var avatarFrameRound: String? //头像边框
) : Serializable {

}
