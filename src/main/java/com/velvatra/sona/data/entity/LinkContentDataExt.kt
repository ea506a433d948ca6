package com.velvatra.sona.data.entity

import java.io.Serializable
import java.util.ArrayList

/**
 * Every property has a default, so the JVM also gets a no-argument constructor. Java serialization
 * fails on a non-null pkInfo unless PKInfo is Serializable. equals and hashCode cover every
 * mutable field, so changing one breaks lookups of an instance already in a hash set.
 */
data class LinkContentDataExt(
    var faceId: String = "",     //# 玩法id

    var sonaRoomId: String = "", //# (机器人所在的) 声音房 id

    var gameCode: String = "",   //# 游戏id

    var modeType: Int = 0,       //# 面板类型

    var inviterUid: String? = null,     //# (邀请者) uid

    var inviterUsername: String? = null,  //# (邀请者) 昵称

    var inviterAvatar: String? = null,    //# (邀请者) 头像

    var inviteesUid: String? = null,      //# (被邀请者) uid

    var inviteesUsername: String? = null, //# (被邀请者) 昵称

    var inviteesAvatar: String? = null,   //# (被邀请者) 头像

    var otherLiveId: String? = null,       //# 被邀请者所在的直播 Id

    var otherLiveRoomId: String? = null,   //# 被邀请者所在的直播间 id

    var word: String? = null,       //# 推单案件

    var isFollowOther: Boolean = false,      //# 是否已关注对方

    var sence: String? = null,             //# 用户点击推单拒绝后出现的弹框场景值

    var bizType: String? = null,            //# 业务方按照此字段传入标识，自己区分

    var gameRecordId: String? = null,       //# 用于上报游戏的游戏记录

    var sonaGameId: String? = null,     //# 小游戏id

    var uid: String? = null,                    //# 主播uid

    var avatar: String? = null,                 //# 主播头像

    var username: String? = null,               //# 主播昵称

    var pkInfo: PKInfo? = null,                         //# pk信息

    var linkId: String? = null,                         //# 主播连线id

    var myRoomSeat: ArrayList<String>? = null,          //# 主播麦位列表

    var otherRoomSeat: ArrayList<String>? = null,       //# 嘉宾麦位列表
    var otherMediaType:Int? = null                      //# 对方媒体类型
) : Serializable
