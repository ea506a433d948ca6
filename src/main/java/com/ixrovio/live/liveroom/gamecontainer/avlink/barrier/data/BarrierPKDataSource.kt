/*
 * Holds the state of a linked-mic team barrier PK game in one process-wide object, filled from IM
 * game messages and from a BarrierInfoVO when joining. Start, step-change and end messages each
 * overwrite their own subset of fields, and all of them route barrier details through
 * updateBarrierInfo, which ignores null input. onGameEnd copies the current scores into the
 * previous-score fields before replacing them, so it depends on the scores set by earlier calls.
 * reset sets the fields it lists to null instead of their declared defaults, so readers must cope
 * with null afterwards. The two query methods read login, reservation and seat state from other
 * singletons, not from these fields.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data

import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage
import com.ixrovio.baselive.im.msg.BarrierInfo
import com.ixrovio.baselive.im.msg.BarrierPKGameEndMessage
import com.ixrovio.baselive.im.msg.BarrierPKGameStartMessage
import com.ixrovio.baselive.im.msg.BarrierPKStepChangeMessage
import com.ixrovio.baselive.im.msg.BarrierPlayerInfo
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.BarrierInfoVO
import com.ixrovio.live.liveroom.common.entity.BarrierPKMyInfo
import com.velvatra.accountservice.AccountService

/**
 *  连麦PK组队闯关游戏单例
 *
 */
object BarrierPKDataSource {
    var icon: String? = ""
    var name: String? = ""
    var gameName: String? = ""
    var gameUrl: String? = ""
    var nameImgUrl: String? = ""
    var explainUrl: String? = ""
    var gamePopupUrl: String? = ""
    var unit: String? = ""
    /**
     * 第几个关卡 1 ... on
     */
    var indexNum: Int? = 1
    /**
     * Set from each step-change message; when true, the scores and hp are forced to 1.
     */
    var overTime: Boolean? = false
    var continueChat: Boolean? = false

    var myScore: Int?=0
    var otherScore: Int?=0

    /**
     * Score values as they were just before the last onGameEnd replaced myScore and otherScore.
     */
    var previousMyScore: Int?=0
    var previousOtherScore: Int?=0
    var roundCells: List<GameRoundCell>?= emptyList()
    var myRoleCells: List<RoleCell>?= emptyList()
    var otherRoleCells: List<RoleCell>?= emptyList()
    var localLoad: String?=""
    var popupLocalLoad: String?=""
    /**
     * pk胜利
     */
    var pkWin: Boolean?= null
    var myWin: Boolean?= null
    /**
     * 结束原因
     */
    var endType: Int ?=0
    /**
     * mvp信息
     */
    var mvpUid: String?= null
    /**
     * 下个关卡倒计时
     */
    var countdown: Long?= 60L
    var linkScoreChange: AVPKLinkScoreChangeMessage?= null
    var barrierId:String?=null
    var barrierStatus:Int?=0
    var gameResultList:List<BarrierPlayerInfo>?=null
    var timestamp:Long?=0
    var count:Int?=null
    /**
     * pk进度
     */
    var pkStatus:Int?=0
    /**
     * Copied into both team scores at game start.
     */
    var hp:Int?=1

    /**
     * 重置数据源，同时置空字段
     */
    fun reset(){
        //东西太多了，挨个给null吧
       icon = null
       name  = null
       gameName  = null
       gameUrl  = null
       nameImgUrl  = null
       explainUrl  = null
       gamePopupUrl  = null
       unit  = null
       indexNum  = null
       overTime  = null
       continueChat  = null

       myScore  = null
       otherScore = null

      previousMyScore = null
      previousOtherScore = null
       roundCells  = null
       myRoleCells  = null
       otherRoleCells  = null
       localLoad  = null
       popupLocalLoad  = null
        myWin = null
       pkWin  = null
       endType  = null
       mvpUid  = null
       countdown  = null
       linkScoreChange  = null
       barrierId = null
       barrierStatus = null
        pkStatus = null
        gameResultList = null
        hp = null
        count = null
    }


    /**
     * 收到游戏开始消息
     */
    fun onGameStart(message: BarrierPKGameStartMessage) {
       updateBarrierInfo(message.nextBarrierInfo)
        explainUrl = message.explainUrl
        count = message.count
        // 进行中
        pkStatus = 1
        hp = message.hp
        // Both teams start with the same score as hp, e.g. hp 3 gives a 3 to 3 start; a null hp
        // leaves both scores null.
        myScore = hp
        otherScore = hp
        // Stays null when the message has no pkInfo or either conversion yields null.
        linkScoreChange = message.pkInfo?.let {
            it.toBarrierPKInfoVO()?.toAvLinkScoreChangeMessage()
        }

        timestamp = message.timestamp
        myRoleCells = message.myGroup?.playerList.toRoleCells()
        otherRoleCells = message.otherGroup?.playerList.toRoleCells()
    }

    /**
     * 收到游戏结束消息
     */
    fun onGameEnd(message: BarrierPKGameEndMessage) {
        // 已结束
        pkStatus = 2
        gameName = message.gameName
        hp = message.hp
        endType = message.endType
        unit = message.unit
        mvpUid = message.mvpUid
        roundCells = message.barrierList.toGameRoundCells()
        gameResultList = message.gameResult
        // The old values must be saved before the next lines overwrite myScore and otherScore, or
        // the previous and current scores would be equal.
        previousMyScore = myScore
        myScore = message.myGroup?.score
        // True only for the exact string "WIN"; a missing group or any other result gives false.
        myWin = message.myGroup?.result=="WIN"
        previousOtherScore = otherScore
        otherScore = message.otherGroup?.score
        val info = message.nextBarrierInfo
        // Without a next barrier the local index is advanced to its intOrZero() value plus one;
        // with one, the server's index is taken instead.
        if (info==null){
            indexNum=indexNum.intOrZero()+1
        }else{
            updateBarrierInfo(info)
        }
    }

    /**
     * 加入显示
     */
    fun updateFromBarrierInfoVO(model: BarrierInfoVO) {
        hp = model.hp
        explainUrl = model.explainUrl
        count = model.count
        myScore = model.myRoomTeamInfo?.score
        myRoleCells = model.myRoomTeamInfo?.playerList.toRoleCells()
        otherScore = model.otherRoomTeamInfo?.score
        otherRoleCells = model.otherRoomTeamInfo?.playerList.toRoleCells()
        // Elsewhere in this object 1 marks a running PK and 2 an ended one.
        pkStatus = model.status
        roundCells = model.resultList.toGameRoundCells()
        updateBarrierInfo(model.gameInfo)
    }




    /**
     * 收到关卡变更消息
     */
    fun onStepChange(message: BarrierPKStepChangeMessage) {
        overTime = message.isOverTime.booleanOrFalse()
        continueChat = message.isContinueChat

        // Overtime sets both scores and hp to 1 and takes pkWin from the message; otherwise only
        // myWin changes, and pkWin keeps its old value.
        if (overTime.booleanOrFalse()){
            myScore = 1
            hp = 1
            otherScore = 1
            pkWin = message.isPkWin

        }else{
            // myWin is whether the winner uid is the anchor's uid according to LiveRepository.
            myWin = LiveRepository.getInstance().isAnchorUid(message.winnerUid)
        }

        updateBarrierInfo(message.nextBarrierInfo)
    }

    /**
     * 未登录，或未预约且当前用户是主播时返回 true
     */
    fun needsAccountPrompt(): Boolean {
        val isNotAuthenticated = !AccountService.getInstance().isLogin()
        // True when the user has no reservation and is the anchor.
        val isCurrentUser = LiveRepository.getInstance().isReserved.not()
                && LiveRepository.getInstance().isCurrentUserAnchor()
        return isNotAuthenticated || isCurrentUser
    }

    /**
     * 要不要禁用座位的位置
     */
    fun isSeatUnavailable(): Boolean {
        val isMySeatAssigned = LiveRepository.getInstance().isReserved
        val seatUid = Provider.instance
            .acquire(BarrierPKMyInfo::class.java)
            ?.seatUserInfo
            ?.uid
        // Whether the seat uid counts as a live user, as decided by isLiveUser.
        val currentUserInLinkMic = seatUid.isLiveUser()
        return isMySeatAssigned || currentUserInLinkMic
    }

    private fun updateBarrierInfo(info: BarrierInfo?) {
        // A null info leaves the previous barrier fields untouched, so callers keep showing the
        // last barrier.
        if (info == null) return
        barrierId = info.barrierId
        gameUrl = info.gameUrl
        gamePopupUrl = info.gamePopupUrl
        icon = info.icon
        name = info.name
        localLoad = info.localload
        popupLocalLoad = info.popupLocalLoad
        indexNum = info.indexNum
        barrierStatus = info.status
        nameImgUrl = info.nameImgUrl
    }

}
