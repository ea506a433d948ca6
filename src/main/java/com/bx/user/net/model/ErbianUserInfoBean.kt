/*
 * Serializable user profile whose follow state is derived from its nested relation object.
 */
package com.bx.user.net.model

import java.io.Serializable

/**
 * followed() returns true only when relation is present and followFromMe is exactly true, so null
 * counts as not followed.
 */
data class ErbianUserInfoBean(
    val gender: Int?,
    val age: Int?,
    val nickname: String?,
    val avatar: String?,
    val showNo: String?,
    val uid: String?,
    val relation: ErbianUserRelationBean?
): Serializable {

    // 关注状态，true已关注， false 未关注
    fun followed(): Boolean = relation?.followFromMe == true
}
