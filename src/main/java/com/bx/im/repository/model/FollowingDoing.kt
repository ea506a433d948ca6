/*
 * Serializable item shown in a following-doing list; dataType chooses between a real user entry
 * (TYPE_DATA) and a "see more" entry (TYPE_MORE).
 */
package com.bx.im.repository.model

import java.io.Serializable

data class FollowingDoing(
    val uid: String?,//用户id
    val accId: String?,//云信ID
    val avatar: String?, //头像
    val nickname: String?, //用户昵称
    val scheme: String?,//跳转路径
    val iconUrl: String?,//时间段图标
    val floatIcon: String?,//底部浮层图标
    val age: Int,
    val gender: Int,
    val businessType: Int
) : Serializable {
    /**
     * Transient, so Java serialization skips dataType; a deserialized item reads 0, which is
     * TYPE_DATA.
     */
    @Transient
    var dataType = 0

    companion object {
        //数据
        const val TYPE_DATA = 0

        //查看更多
        const val TYPE_MORE = -1
    }
}
