package com.bx.im.main.helper

import com.bx.baseim.model.community.CommunityTeamInfo

/**
 * 社群推送监听接口
 * 当 IMCommunityManager 收到新的社群推送时，通过此接口通知订阅者。
 */
interface ICommunityPushListener {
    /**
     * 收到社群推送时回调
     * @param pushInfo 推送的社群团队信息
     */
    fun onPushReceived(pushInfo: CommunityTeamInfo)
}
