package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data

/**
 * 角色信息
 */
data class RoleCell(
    /**
     * 角色名
     */
    val roleName: String,
    /**
     * 角色图标
     */
    val roleIcon: String,
    /**
     * 角色头像
     */
    val roleAvatar: String,
    /**
     * 主播uid
     */
    val uid: String
)
