package com.ixrovio.live.liveroom.gamecontainer.link.barrier.data

/**
 * 角色数据单元
 */
data class RoleCell(var roleName: String?, var roleIcon: String?, var roleAvatar: String?, var uid: String?)
