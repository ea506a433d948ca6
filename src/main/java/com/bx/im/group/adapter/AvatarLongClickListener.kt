package com.bx.im.group.adapter

/**
 * 头像长按回调接口。
 */
interface AvatarLongClickListener {
    /**
     * 头像被长按时的回调。
     *
     * @param uid      被长按头像的用户 ID
     * @param nickName 群聊中的昵称
     */
    fun onAvatarLongClick(uid: String, nickName: String)
}
