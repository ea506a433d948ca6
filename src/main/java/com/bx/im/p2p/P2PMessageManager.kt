/*
 * Sorts a one-to-one chat IMessage into filter type 0, 1 or 2, and may rewrite its remote
 * extension and sender account on the way. getFilterType checks in a fixed order: missing sender,
 * fixed sender accounts, extension fixes, then attachment class, where the first match decides.
 * Each helper maps one attachment class to 2 or 0, and a message that matches nothing gets 0.
 */
package com.bx.im.p2p

import android.text.TextUtils
import com.bx.baseim.extension.audiochat.P2pRelationShipAttachment
import com.bx.baseim.extension.nelive.OrderAttachment
import com.bx.baseim.extension.session.DriveInviteAttachment
import com.bx.baseim.extension.session.MuteUserAttachment
import com.bx.baseim.model.GameInvitePatternModel
import com.bx.baseim.model.TypeDataPatternModel
import com.bx.baseim.model.UIPattern22Model
import com.bx.baseim.model.UIPattern30Model
import com.bx.baseim.model.UserProfilePatternModel
import com.bx.core.im.CommonUtil
import com.bx.repository.UserManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.consts.MsgDirectionEnum
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.logger.HLogUtil

/**
 * P2P单聊的消息特殊处理，过滤与插入本地
 */
object P2PMessageManager {

    const val PARTY_GAME_OFFICIAL_ACCOUNT_ID = "110_110000006"
    const val PARTY_GAME_TEST_ACCOUNT_ID = "110_110000015"

    /**
     * Example: a message from PARTY_GAME_TEST_ACCOUNT_ID returns 2 before its extension or
     * attachment is touched, so the edits below reach only messages that pass the sender checks.
     */
    fun getFilterType(message: IMessage): Int {
        val account = message.fromAccount
        if (TextUtils.isEmpty(account)) {
            HLogUtil.logError(
                    "P2PMessageManager",
                    "fromAccount=null msgId=${message.uuid} sessionId=${message.sessionId}"
            )
            // A null or empty sender is logged with the message and session id and classed as 1.
            return 1
        }

        // 特定账号直接返回过滤类型
        when (account) {
            "2eacb717335d4be99833d692229c0d49",
            "230_230000001",
            -> return 1

            "5616c87f69d52acc386b4d0354132c37",
            "9a18aff91a38b421829fcfb0a1de081c",
            -> return 2
        }
        if (TextUtils.equals(account, PARTY_GAME_OFFICIAL_ACCOUNT_ID)) {
            return 1
        }
        if (TextUtils.equals(account, PARTY_GAME_TEST_ACCOUNT_ID)) {
            return 2
        }

        val mExt = message.remoteExtension
        // Extension fixes need a non-null map and a non-empty session id. An empty nickname is
        // filled from the name key, which may itself be empty.
        if (mExt != null && !TextUtils.isEmpty(message.sessionId)) {
            if (TextUtils.isEmpty(
                            CommonUtil.getStringFromMap(
                                    mExt,
                                    "nickname"
                            )
                    )
            ) {
                mExt["nickname"] = CommonUtil.getStringFromMap(mExt, "name")
            }
            //update status
            if (message.direct == MsgDirectionEnum.Out) {
                mExt["sessionType"] = 0
                message.remoteExtension = mExt//更新当前状态
            }
        }

        val att = message.attachment
        if (att != null) {
            if (att is TypeDataPatternModel<*, *>) {
                // A msgSource of 1 makes the current user's token the sender. This runs before the
                // class checks, so it holds even when the result is 0.
                if (att.msgSource == 1) {
                    message.fromAccount = UserManager.getInstance().getToken()
                }
            }
            // The first matching class returns, and these three always give 1.
            if (att is P2pRelationShipAttachment) {
                return 1
            } else if (att is DriveInviteAttachment) {
                return 1
            } else if (att is MuteUserAttachment) {
                return 1
            } else if (att is GameInvitePatternModel) {
                return gameInviteFilterType(att)
            } else if (att is OrderAttachment) {
                return orderFilterType(att)
            } else if (att is UserProfilePatternModel) {
                return userProfileFilterType(att)
            } else if (att is UIPattern22Model) {
                return pattern22FilterType(att)
            } else if (att is UIPattern30Model) {
                return pattern30FilterType(att)
            }
        }
        return 0
    }

    fun gameInviteFilterType(attachment: GameInvitePatternModel): Int {
        val gameInviteModel = attachment.patternData
        if (gameInviteModel != null) {
            var isAcceptMsg = false
            // Any status other than 0 gives 2, while a null patternData or status 0 gives 0.
            isAcceptMsg = gameInviteModel.status != 0//是否同意
            return if (isAcceptMsg) 2 else 0
        }
        return 0
    }

    fun orderFilterType(attachment: OrderAttachment): Int {
        var isMWaittingOrderMsg = false
        // Only a notify_type of exactly "play_order_create" gives 2; null compares unequal and
        // gives 0.
        isMWaittingOrderMsg = TextUtils.equals(attachment.notify_type, "play_order_create")
        return if (isMWaittingOrderMsg) 2 else 0
    }

    fun pattern22FilterType(attachment: UIPattern22Model): Int {
        var isMWaittingOrderMsg = false
        // The result follows the model's checkIsUpdateMsg: true gives 2, false gives 0, and
        // pattern30FilterType does the same for UIPattern30Model.
        isMWaittingOrderMsg = attachment.checkIsUpdateMsg()
        return if (isMWaittingOrderMsg) 2 else 0
    }

    fun pattern30FilterType(attachment: UIPattern30Model): Int {
        var isMWaittingOrderMsg = false
        isMWaittingOrderMsg = attachment.checkIsUpdateMsg()
        return if (isMWaittingOrderMsg) 2 else 0
    }

    fun userProfileFilterType(attachment: UserProfilePatternModel): Int {
        var isMWaittingOrderMsg = false
        isMWaittingOrderMsg =
                TextUtils.equals(attachment.type, 2051.toString())
        return if (isMWaittingOrderMsg) 2 else 0
    }
}
