/*
 * Turns a live-room IM payload string into a message attachment and decides which incoming IM
 * messages pass. parse reads the envelope fields type, data, tid and messageId, logs the type, and
 * hands the raw type and data text to the IMSupportManager listeners. It then picks a message
 * class by type, fills it from the parsed data and stamps it with the trace and message ids.
 * filter passes every message except chat room ones, which MsgVersionControl decides. Both methods
 * first offer the call to PatchDispatcher and return its result when supported; otherwise
 * AppMethodBeat.i and AppMethodBeat.o bracket the body.
 */
package com.ixrovio.baselive.im.msg

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.extra.IMSupportManager
import com.ixrovio.baselive.im.utils.MsgVersionControl
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.imservice.attchment.MsgAttachmentParser
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.util.log.LogUtil

/**
 * Declared as an object, so one shared instance serves wherever this MsgAttachmentParser is
 * registered. It keeps no state besides the TAG constant, so parse and filter calls can come in
 * any order.
 */
object LiveCustomMessageParser : MsgAttachmentParser {
    /**
     * Log tag for every LogUtil.error call in this parser, both the per-message type log and the
     * exception log.
     */
    const val TAG = "LiveCustomMessageParser"

    override fun parse(content: String?): MsgAttachment? {
        // The dispatch key is the class id 8355 with method index 0; filter uses index 1. When the
        // dispatcher reports support, its result is returned as is and the rest of parse is
        // skipped, including the AppMethodBeat pair.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(content), this, false, 8355, 0)
        if (result.isSupported) {
            return result.result as MsgAttachment?
        }
        // Opened only after the dispatch check, so each of the two exits below closes it exactly
        // once with the same id: the normal return and the catch branch.
        AppMethodBeat.i(16785)
        try {
            // Everything from here to the return runs inside the try. A malformed payload, a
            // missing field object or a failing fromJson therefore all end in the catch branch
            // with a null result.
            val json = JSONObject.parseObject(content)

            // fastjson's getIntValue yields 0 for a missing or null key. A payload without type
            // therefore matches no mapping branch and parse returns null, yet the listeners are
            // still notified with type 0.
            val type = json.getIntValue("type")
            // data is kept as raw JSON text. It is forwarded unchanged to the listeners and is
            // parsed into an object only once a concrete message class has been chosen. A missing
            // data or tid key becomes an empty string rather than null.
            val data = json.getString("data") ?: ""
            val tid = json.getString("tid") ?: ""
            // messageId goes through the project's orEmpty extension instead of the elvis fallback
            // used for data and tid.
            val messageId = json.getString("messageId").orEmpty()

            when(type) {
                // These eight types are logged without their data body; every other type logs the
                // full data text. The branch only changes logging, so these types are still
                // notified and mapped like any other. 11439 and 11410 have no mapping below, so
                // for them parse returns null after notifying the listeners.
                900, 11100, 11300, 11421, 11439, 11468, 11409, 11410 ->  {
                    LogUtil.error(TAG, "LiveCustomMessageParser, parse, ignore, type:$type, tid:$tid")
                }
                else ->    LogUtil.error(TAG, "LiveCustomMessageParser, parse, type:$type, tid:$tid, \n data:$data")

            }

            //消息分发
            IMSupportManager.getInstance().notifyListeners(type, data)

            // The listeners are notified before this mapping. They therefore see every type,
            // including types that map to null here and payloads whose data later fails in
            // fromJson. For an unknown type the when yields null, and the also block is then
            // skipped.
            val attachment: AbsCRoomMessage? = when (type) {
                //房间消息广播
                900 -> CRoomBatchMessage()
                //房间消息
                11100 -> CRoomTextMessage()//文本消息
                11201 -> CRoomFollowMessage()// 关注主播/取消关注主播
                11209 -> GiftWorldMessage()//世界广播礼物
                11210 -> CloseByServerMessage()
                11302 -> CRoomKickOutMessage()//踢人出房间
                11204 -> CRoomShareMessage()//房间分享
                11203 -> CRoomUpdateUserMessage()//更新用户信息
                11202 -> CRoomUpdateAnchorMessage()//更新主播信息
                11301 -> CRoomMuteMessage()//禁言
                11304 -> CRoomMuteCancelMessage()//取消禁言
                11303 -> CRoomLikeMessage()//点赞消息
                11206 -> CRoomSetAdminMessage()//赋予/撤销管理员
                11421 -> CRoomUserEnterMessage()//用户进入直播间
                11300 -> GiftCollectMessage()//礼物收集
                11200 -> GiftRewardMessage()//礼物打赏
                11406 -> GiftHighestMessage()//全区血脉礼物
                11467 -> GiftHighLightMessage() // 礼物爆灯
                11409 -> CRoomEnterMessage() //进入房间
                11468 -> CRoomExitMessage() //退出房间
                11411 -> CRoomActivityMessage()
                11420 -> CRoomGiftUpgradeMessage()

                11413 -> CRoomRedPacketMessage()//红包
                11414 -> CRoomRedPacketWorldMessage()//世界红包
                11415 -> CRoomRedPacketOverMessage()
                11466 -> CRoomRedPacketUpdateMessage()//红包更新

                11400 -> DoodleGameMessage()
                11423 -> CRoomYearMessage()

                11424 -> CRoomFansAddMessage() //粉丝加入粉丝团
                11425 -> CRoomFansClubUpMessage() //粉丝团升级
                11426 -> CRoomFansInListMessage() //刷新粉丝团列表的消息

                11427 ->  RefreshPartsMessage()//刷新嘉宾栏的消息

                11428 -> {
                    CRoomNewFollowMessage()
                }

                11429 -> {
                    CRoomNewShareMessage()
                }

                11430 -> {
                    CRoomNewLikeMessage()
                }

                //房间切换主播
                11212 -> CRoomSwitchMessage()

                //直播连麦
                11431 -> RTPRequestUserMessage()                    // 用户申请连麦
                11432 -> RTPRequestCancelUserMessage()              // 用户取消申请连麦
                11433 -> RTPJoinSuccessMessage()                    // 主播同意申请,允许开麦上线
                11434 -> RTPRequestIgnoreAnchorMessage()            // 忽略用户的连麦申请
                11435 -> RTPRequestAnchorMessage()                  // 主播邀请用户上麦
                11436 -> RTPRequestIgnoreUserMessage()              // 用户忽略主播的连麦邀请
                11437 -> RTPHangupMessage()                         // 主播或用户挂麦
                11438 -> RTPWarningMessage()                        // 系统提示警告消息

                11402 -> DoodleSponsorMessage()//你画我猜房间上麦
                11403 -> DoodleSettleMessage()//画板内容结算
                11404 -> DoodleUpdateMessage() //你画我猜更新画板

                //嗨皮石榴
                11441->StrawberryPrepareMessage()
                11442->StrawberryStartMessage()
                11443->StrawberryApplyMessage()
                11444->StrawberryApplyCancelMessage()
                11445->StrawberryEndMessage() // 石榴终局

                //骰子游戏
                11451->RiskGameApplyMessage()
                11452->RiskGameApplyCancelMessage()
                11453->RiskGameStartMessage()
                11454->RiskGameDiceMessage()
                11455->RiskGameEndMessage()

                11407 -> CloseByAnchorMessage()
                11507-> AVPKLinkScoreChangeMessage()
                11509-> LiveLinkPKResultMessage()

                //打Boke
                11456->CRoomContributeMessage()//抉择游戏一次性贡献排行榜更新
                11457->GameApplyMessage()//上Boke位置
                11458->GameApplyCancelMessage()//取消上Boke
                11459->GameStartMessage()//Boke游戏开始
                11460->GameEndMessage()//Boke游戏结束
                11464->FlappybokeUserHelpMessage()

                11472->CRoomGiftUpdateMessage()

                11540 -> LinkStreamStartMessage()
                11541 -> LinkStreamEndMessage()
                11542 -> LinkGameBeginMessage()
                11543 -> LinkGameEndMessage()
                11544 -> LinkFlagResultMessage()

                10253 -> CRoomCurUserKickedOutMessage() // 用户在麦位上被踢离开直播间
                10240 -> AnchorBehaviorMessage()
                10296 -> AnchorTaskTipMessage()

                //猜拳
                11446->CRoomGuessBeginMessage()
                11447->CRoomGuessResultMessage()
                11448->CRoomGuessEndMessage()

                //直播连麦信令
                10218->AVLinkErrorMessage()
                10201->NoticeWarnMessage()//警告消息提醒
                10202->NoticeLeaveMessage()//临时离开消息提醒
                10204->NoticeCateMessage()//主播切换分类
                10206->NoticePrivateMessage()//房间的仅自己可见

                10207->NoticeGuideMessage() // 新开播任务指引
                10208-> ShufflingRoomNotifyAnchorLiveMessage()//随机rtp通知主播开播
                10209-> ShufflingRoomAnchorBlockMessage()//随机rtp主播被封禁
                10210-> ShufflingRoomSkipAnchorMessage()//随机rtp跳过主播
                10211-> ShufflingRoomAddAnchorMessage()//随机rtp增加主播
                10212-> ShufflingRoomRemoveAnchorMessage()//随机rtp减少主播

                10214->AVLinkInviteMessage()
                10215->AVLinkInviteCancelMessage()
                10216->AVLinkRefuseMessage()
                10221->AchievementMessage()
                10222->AVLinkPairedTimeOutMessage()
                10223->UserApparelMessage()
                10224-> AVLinkSharkSafeToothMessage() // 安全牙
                10225-> AVLinkSharkPressToothMessage() // 压力牙
                10226-> AVLinkSharkPunishMessage()

                10229-> AVLinkSharkStartAnchorMessage()
                10230-> RiskGameIgnoreMessage()
                10232-> GameAwardMessage()//赏金贝奖励中奖消息
                10242-> BokeLeadMessage()

                10270-> LuckyDialBeginMessage() //转盘开始抽奖
                10283-> AnchorReceiverSmileRewardMessage()//赏金笑脸
                10284-> AVPKLinkResultMessage()//pk成功后，pk的最终结果
                10285-> AVPKLinkContinueChatMessage()//pk未分胜负，延长聊天

                10287->CRoomFansJoinMessage()
                10288 -> UnContractInviteUserUpMicMsg()//专业版-用户上麦
                10290 -> UnContractInviteResultMessage()
                10291 -> UnContractMicSeatChangeMessage()
                10292 -> UnContractGameStateChangeMessage() // 游戏状态改变
                10293 -> UnContractAnchorBelowMicMessage()

                10297 -> CRoomSimpleMessage() //通用消息
                10302->BarrierPKInviteUserUpMicMsg()
                10303->BarrierPKUpMicInviteResultMessage()
                10304->BarrierPKMicSeatChangeMessage()//天梯
                10305->SeatUserAdjustVolumeMessage()
                10307 -> CRoomFirstOpenLiveMessage()
                10308 -> TimeBoxMissionCompleteMessage()
                //长连直播小游戏部分
                10298 -> NewGobangInviteUserMessage() //邀请五子棋
                10299 -> NewGobangUserApply() //用户申请五子棋
                10300 -> NewGobangUserCancel() // 用户取消五子棋
                10301-> NewGobangAnchorDeny() // 主播拒绝五子棋

                10310 -> LinkInviteMessage() //申请连麦（主播）
                10311 -> LinkInviteCancelMessage() //取消连麦请求（用户）
                10312 -> LinkRefuseMessage() //忽略连麦请求（主播）
                10313 -> LinkPairedTimeOutMessage() //连麦请求超时（用户）
                10314 -> AVLinkInviteGameMessage()
                10315-> LinkRejectGameInviteMessage()
                10320 -> QuickGreetMessage() //快捷招呼
                10321 -> AnchorGreetMessage()
                // Both reward-guide types share one class. The received type is passed to the
                // constructor so that the instance can tell 11504 from 11532.
                11504 -> CRoomRewardGuideMessage(type)//打赏指引
                11532 -> CRoomRewardGuideMessage(type)//打赏指引

                11495->CheckSpringFestivalMessage() //春节时刻活动入口校验
                11493->SpringFestivalActMessage()   //春节活动
                11494->CRoomCpLoveMessage()         //cp之恋
                11519->CRoomCpLoveValentineMessage()    //cp之恋（情人节）

                11491-> AVLinkSharkStartMessage()
                11492-> AVLinkSharkSendGiftMessage()
                11496-> AVLinkStreamStartMessage() //流星赶月开始
                11497-> AVLinkStreamEndMessage() // 流星赶月结束
                11498-> LuckyDialMiddleAwardMessage()//轮盘中奖
                11534 -> CRoomGiftWallLightenSpecialMessage()

                11511 -> UnContractConfigChangeMsg()
                11513 -> UnContractInformationFlowMsg()
                11514 -> RebroadcastBeginMessage() // 重新广播开始
                11515 -> RebroadcastEndMessage()
                11520 -> GrabHeadLinesNoticeMessage()
                11521 -> GrabHeadlinesRefreshMessage()
                11522 -> GrabHeadLinesTopMessage()
                11523 -> GrabHeadLinesBeginMessage()
                // 活动宝可
                11470 -> BokePetPoolWasteMessage() // 池子清零
                11469 -> BokePetInviteFeedMessage() // 邀请投喂
                11471 -> BokePetUpgradeMessage()
                11473 -> BokePetInfoUpdateMessage()

                //五子棋
                11517 -> NewGobangGameStartMessage()
                11518 -> NewGobangGameOverMessage()

                11535 -> CRoomGiftLotteryMessage() // 幸运抽奖
                11536 -> CRoomGiftWallLightenMessage() // 礼物墙点亮
                11537 -> CRoomCpLoveWestValentineMessage() // cp之恋（西方情人节）
                // As with the reward-guide case, two types share CRoomRichDetailMessage and the
                // received type is passed in to tell them apart.
                11538,11539 -> CRoomRichDetailMessage(type) // 土豪开通信息/缘分任务完成
                //天梯相关
                11524 -> BarrierPKGameStartMessage()
                11525 -> BarrierPKGameEndMessage()
                11526 -> BarrierPKStepChangeMessage()
                11527 -> BarrierPKMicSeatConfigChangeMsg()
                11528 -> BarrierPKEndMessage()
                11529 -> ScreenPushSwitchMessage()
                11533 -> {
                    StmNewUserPowerGiftMessage()
                }
                11486 -> {
                    ChampionNoticeMessage()
                }
                11510 -> {
                    ActivityPlayerMessage()
                }
                11483 -> {
                    RocketGiftMessage()
                }
                11474->{
                    NobilityOpenMessage()
                }
                11475 -> {
                    NobilityOpenChatMessage()
                }
                11476->{
                    ShufflingRoomMicroOrderChangeMessage()
                }
                11477 -> ShufflingRoomNextAnchorComingMessage()
                11478 -> ShufflingRoomAnchorSuccessOnlineMessage()
                11479 -> ShufflingRoomEndMessage()
                11480 -> ShufflingRoomBlockMessage()
                11481 -> NobilitySpecialMessage()
                11482 -> ShufflingRoomAirTicketMessage()
                11484 -> ShufflingRoomChangeMessage()
                11490 -> {
                    NobilityExperienceMessage()
                }
                11489 -> {
                    GiftSendGuideMessage()
                }
                11530->{
                    UpdateTopAudienceMessage()
                }
                // Any type not listed up to here falls through to else and gives no attachment,
                // for example 0 from a missing type key.
                12000 -> CommonRoomMessage()
                else -> null

            }?.also {
                // data is parsed a second time, now into an object for the chosen message class.
                // This step runs only for a non-null attachment, and an exception here discards
                // the attachment through the catch branch.
                it.fromJson(JSONObject.parseObject(data))
                // traceId and msgId are assigned after fromJson, so the envelope's tid and
                // messageId are the final values on the attachment, whatever fromJson sets.
                it.traceId = tid
                it.msgId = messageId
            }
            // Closes the method trace just before the successful return, matching the
            // AppMethodBeat.i above.
            AppMethodBeat.o(16785)
            return attachment
        } catch (e: Exception) {
            // The full stack trace is turned into one string, so the whole failure lands in a
            // single error log entry under TAG.
            val stackTraceString = Log.getStackTraceString(e)
            LogUtil.error(TAG, "LiveCustomMessageParser, parse, error:$stackTraceString")
            AppMethodBeat.o(16785)
            // A failed parse returns null, the same as an unknown type, so callers can't tell the
            // two cases apart from the result.
            return null
        }
    }

    /**
     * The IM layer asks registered parsers through parseMsgAttachment.
     */
    override fun parseMsgAttachment(jsonData: String?): MsgAttachment? = parse(jsonData)

    /**
     * Messages of the common IM layer go through the same check when they are IM service messages.
     */
    override fun filter(msg: com.velvatra.hermes.common.entity.IMessage?): Boolean =
        if (msg is IMessage) filter(msg as IMessage?) else true

    /**
     * Returns true for a null message and for every session type other than ChatRoom, because
     * null?.sessionType is null and so differs from ChatRoom. Only chat room messages are checked
     * by MsgVersionControl. The overload above forwards IM service messages here and returns true
     * for any other common-layer message.
     */
    override fun filter(message: IMessage?): Boolean {
        // Same dispatch key as parse but with method index 1. A supported result is cast to
        // Boolean and returned without the AppMethodBeat pair.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 8355, 1)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(16787)
        // Each of the two returns in this method closes 16787 before leaving, matching the
        // AppMethodBeat.i above.
        if (message?.sessionType != SessionTypeEnum.ChatRoom) {
            AppMethodBeat.o(16787)
            return true
        }

        // The result is captured first so that AppMethodBeat.o runs before the value is returned.
        val isVersionCompatible = MsgVersionControl.isVersionCompatible(message)
        AppMethodBeat.o(16787)
        return isVersionCompatible
    }

}
