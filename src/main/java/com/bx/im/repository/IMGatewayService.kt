/*
 * Declares the group-chat and trade endpoints of one gateway as Retrofit POST calls, each
 * returning its payload wrapped in ResponseResult through an RxJava Flowable that performs the
 * request only when subscribed. Typed request arguments are serialized by the converter configured
 * on the Retrofit instance, while parameters declared as okhttp3 RequestBody are sent unchanged,
 * so callers must build those bodies and their content type themselves. Paged lists come back as
 * PageModel and plain lists as List. Calls typed with Void carry no usable payload, so callers can
 * only inspect the envelope.
 */
package com.bx.im.repository

import com.bx.core.net.BxBaseRequest
import com.bx.im.repository.model.AuditPurchaseOrder
import com.bx.im.repository.model.BXGroupRedPacketInfoModel
import com.bx.im.repository.model.BXRedPacketRequest
import com.bx.im.repository.model.BackpackDetailItem
import com.bx.im.repository.model.BackpackDetailRequest
import com.bx.im.repository.model.BxBackpackResult
import com.bx.im.repository.model.CreateGroupRequest
import com.bx.im.repository.model.CreateGroupResult
import com.bx.im.repository.model.FollowedFriend
import com.bx.im.repository.model.GroupNotice
import com.bx.im.repository.model.GroupNotifyInfo
import com.bx.im.repository.model.GroupNotifyInfoRequest
import com.bx.im.repository.model.GroupSettingInfo
import com.bx.im.repository.model.GroupUserInfo
import com.bx.im.repository.model.GroupVoiceRoomStatusInfo
import com.bx.im.repository.model.GroupVoiceRoomStatusRequest
import com.bx.im.repository.model.ManageApplyResult
import com.bx.im.repository.model.ManageGroupApply
import com.bx.im.repository.model.ModifyGroupInfoResult
import com.bx.im.repository.model.OrderGroupInvitationModel
import com.bx.im.repository.model.OrderGroupItemModel
import com.bx.im.repository.model.SendGroupAtMsgRequest
import com.bx.im.repository.model.briralio.UserInfoCardModel
import com.bx.im.repository.request.GameCardRequest
import com.bx.im.repository.request.GroupChatSettingInfoRequest
import com.bx.im.repository.request.ModifyGroupInfoRequest
import com.bx.im.repository.request.RoomMoreAction
import com.bx.repository.model.base.PageModel
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every call for this gateway lives under this one interface, so a new endpoint on the same host
 * belongs here and returns the same ResponseResult envelope.
 */
@Host("https://gateway.im-service.example")
interface IMGatewayService {

    /**
     * 创建群
     */
    @POST("/group/v1/add")
    fun createGroup(@Body memberList: CreateGroupRequest?):
        Flowable<ResponseResult<CreateGroupResult>>

    /**
     * 获取相互关注的好友列表
     */
    @POST("/group/v1/relation/mutual/follow/list")
    fun listMutualFollowedFriends(@Body requestBody: RequestBody?):
        Flowable<ResponseResult<PageModel<FollowedFriend>>>

    /**
     * 拉取群列表
     */
    @POST("/playmate/core/group/queryGroupList")
    fun queryGroupList(@Body request: RequestBody):
        Flowable<ResponseResult<List<OrderGroupItemModel>>>


    /**
     * Fetches one group's settings from a typed GroupChatSettingInfoRequest, which the converter
     * serializes, unlike the raw RequestBody parameters of neighbouring calls.
     */
    @POST("/group/v1/info")
    fun getGroupSettings(
        @Body request: GroupChatSettingInfoRequest
    ): Flowable<ResponseResult<GroupSettingInfo>>


    /**
     * 获取群通知
     */
    @POST("/group/v1/announcement/roomInfo")
    fun getGroupNotifyInfo(
        @Body request: GroupNotifyInfoRequest
    ): Flowable<ResponseResult<GroupNotifyInfo>>


    /**
     * 修改群信息
     */
    @POST("/group/v1/modify")
    fun modifyGroupInfo(@Body request: ModifyGroupInfoRequest): Flowable<ResponseResult<ModifyGroupInfoResult>>


    /**
     * Fetches voice-room status for the requested groups; the reply is a plain List rather than a
     * PageModel, so it arrives in one response with no paging fields.
     */
    @POST("/group/v1/room/status")
    fun getGroupVoiceRoomStatus(@Body request: GroupVoiceRoomStatusRequest): Flowable<ResponseResult<List<GroupVoiceRoomStatusInfo>>>

    /**
     * 获取聊天室的更多选项列表
     */
    @POST("/group/v1/chat/room/add")
    fun listChatRoomActions(): Flowable<ResponseResult<List<RoomMoreAction>>>

    /**
     * 获取群成员列表
     */
    @POST("/group/v1/members/list")
    fun listGroupMembers(@Body requestBody: RequestBody): Flowable<ResponseResult<PageModel<GroupUserInfo>>>

    /**
     * 发送游戏卡片
     */
    @POST("/playmate/common/order/send/gameCard")
    fun sendGameCard(@Body request: GameCardRequest): Flowable<ResponseResult<Void>>

    /**
     * 查询礼物包裹
     */
    @POST("/playmate/trade/queryPackageGiftList")
    fun queryBackpackGifts(@Body request: BxBaseRequest): Flowable<ResponseResult<BxBackpackResult>>

    /**
     * Lists group notices as a PageModel; the caller assembles the raw RequestBody, including any
     * paging parameters, because this call takes no typed request.
     */
    @POST("/group/v1/notice/list")
    fun listGroupNotices(@Body requestBody: RequestBody?): Flowable<ResponseResult<PageModel<GroupNotice>>>

    /**
     * 同意入群申请
     */
    @POST("/group/v1/apply/agree")
    fun agreeGroupApply(@Body groupApply: ManageGroupApply?): Flowable<ResponseResult<ManageApplyResult>>

    /**
     * 背包明细
     */
    @POST("/playmate/trade/queryPackageDetail")
    fun queryBackpackDetail(@Body request: BackpackDetailRequest): Flowable<ResponseResult<PageModel<BackpackDetailItem>>>

    /**
     * Loads a UserInfoCardModel from a caller-built RequestBody; unlike most calls here, its path
     * sits under the msg prefix rather than group or playmate.
     */
    @POST("/msg/match/card/info")
    fun getMatchCardInfo(@Body body: RequestBody?): Flowable<ResponseResult<UserInfoCardModel>>

    /**
     * 确认进群
     */
    @POST("/playmate/core/group/agreeEnterToGroup")
    fun agreeEnterGroup(@Body request: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 获取购买订单审核数据
     */
    @POST("/playmate/trade/userAuditPurchaseOrder")
    fun auditPurchaseOrder(@Body body: RequestBody?): Flowable<ResponseResult<AuditPurchaseOrder>>

    /**
     * 群聊发送@消息
     */
    @POST("/group/v2/send/msg")
    fun sendGroupAtMessage(@Body request: SendGroupAtMsgRequest): Flowable<ResponseResult<Boolean>>?


    /**
     * 获取红包信息
     */
    @POST("/group/v1/red/packet/info")
    fun getGroupRedPacketInfo(@Body request: BXRedPacketRequest): Flowable<ResponseResult<BXGroupRedPacketInfoModel>>


    /**
     * 获取群邀请卡片
     */
    @POST("/playmate/core/group/showGroupInvitation")
    fun showGroupInvitation(@Body request: RequestBody): Flowable<ResponseResult<OrderGroupInvitationModel>>


    /**
     * 处理群邀请
     */
    @POST("/playmate/core/group/invitationOperation")
    fun operateGroupInvitation(@Body request: RequestBody):Flowable<ResponseResult<Void>>
}
