/*
 * Holds a link-up notification parsed from a fastjson object. parseData copies the inviter,
 * invitee, other-room, game and greeting fields onto mutable properties. The otherUid, otherAvatar
 * and otherUserName getters then each pick one side of the pair. All three getters use the same
 * test on inviterUid.isLiveUser(), so they always agree on which side is chosen.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.baselive.extension.orEmpty
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.data.entity.LinkContentData

/**
 * desc  : 主播连麦成功通知
 */
class LinkPairedMessage : AbsCRoomMessage(-10010) {

    companion object {
    }
    //连麦模式
    var modeType = 0
    //邀请方和被邀请方的基本信息
    var inviterUid: String? = null
    var inviterUsername: String? = null
    var inviterAvatar: String? = null
    var inviteesUid: String? = null
    var inviteesUsername: String? = null
    var inviteesAvatar: String? = null
    //副播被连接的主播的信息
    var otherLiveRoomId: String? = null
    var otherLiveId: String? = null
    //游戏信息
    var gameCode = ""
    var faceId: String = ""
    var sonaRoomId = ""
    //搭讪语
    var word: String? = null
    //用来标识本次的连麦是否关注了另一个主播
    var isFollowOther = false
    //连麦需要的数据
    var sonaMessageData: LinkContentData? = null

    override fun needFilter(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {
        // When the dispatcher reports the call as supported, parsing is skipped and every field
        // keeps its current value.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8347, 3).isSupported) return
        // Absent string keys become non-null here through orEmpty(), whereas the inviter, invitee,
        // other-room and word fields below stay null when their keys are missing.
        faceId = data.getString("faceId").orEmpty()
        sonaRoomId =  data.getString("sonaRoomId").orEmpty()
        // fastjson's getIntValue and getBooleanValue give 0 and false for absent keys, so modeType
        // and isFollowOther always end up with a plain value.
        modeType = data.getIntValue("modeType")

        inviterUid = data.getString("inviterUid")
        inviterUsername = data.getString("inviterUsername")
        inviterAvatar = data.getString("inviterAvatar")
        inviteesUid = data.getString("inviteesUid")
        inviteesUsername = data.getString("inviteesUsername")
        inviteesAvatar = data.getString("inviteesAvatar")
        otherLiveId = data.getString("otherLiveId")
        otherLiveRoomId = data.getString("otherLiveRoomId")
        gameCode = data.getString("gameCode").orEmpty()
        word = data.getString("word")
        isFollowOther = data.getBooleanValue("isFollowOther")
    }
    /**
     * 获取另一个主播的ID
     */
    fun otherUid() : String{
        // Example: if inviterUid.isLiveUser() is true, inviteesUid is chosen, otherwise
        // inviterUid; a null pick is passed through orEmpty so the String return type holds.
        val otherUid = if (inviterUid.isLiveUser()) inviteesUid else inviterUid
        return otherUid.orEmpty
    }
    /**
     * 获取另一个主播的头像
     */
    fun otherAvatar() : String{
        val otherAvatar = if (inviterUid.isLiveUser()) inviteesAvatar else inviterAvatar
        return otherAvatar.orEmpty
    }
    /**
     * 获取另一个主播的名字
     */
    fun otherUserName() : String{
        val otherUserName = if (inviterUid.isLiveUser()) inviteesUsername else inviterUsername
        return otherUserName.orEmpty
    }
}
