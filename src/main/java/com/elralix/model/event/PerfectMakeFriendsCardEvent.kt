package com.elralix.model.event

/**
 * 完善交友卡片状态事件
 */

class PerfectMakeFriendsCardEvent {

}
