/*
 * Turns one gift-send result into the list of room messages shown locally for that send. parse
 * walks the msgTypeList in rewardGift.msgType in order and, for each recognised type code, calls a
 * private build method. Each build method fills a new message from the result, the local user's
 * profile in LocalRoomUserInfoManager and uid3 from LiveUserManager. Message ids are handed out by
 * position: the i-th message of a type takes the i-th id, or null when the list is shorter. Every
 * method first asks PatchDispatcher and, when that reports isSupported, returns its result instead
 * of running the body.
 */
package com.ixrovio.live.liveroom.giftcontainer.localangle

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomGiftUpgradeMessage
import com.ixrovio.baselive.im.msg.CRoomNewUserRewardMessage
import com.ixrovio.baselive.im.msg.GiftCollectMessage
import com.ixrovio.baselive.im.msg.GiftHighestMessage
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.baselive.im.msg.GiftWorldMessage
import com.ixrovio.baselive.im.msg.RocketGiftMessage
import com.ixrovio.baselive.localangle.BaseLocalAngleMsgParser
import com.ixrovio.baselive.localangle.LocalRoomUserInfoManager
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.utils.StringUtil
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RocketGiftInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.WorldGiftInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil

/**
 * Stateless apart from what it reads from LocalRoomUserInfoManager and LiveUserManager at call
 * time, so one instance can parse any number of results.
 */
class LocalAngleGiftParser : BaseLocalAngleMsgParser<GiftRewardResult>() {

    /**
     * 解析RewardResult
     */
    override fun parse(rewardResult: GiftRewardResult): List<AbsCRoomMessage> {
        // The dispatched result is cast unchecked to List<AbsCRoomMessage>, so whatever answers
        // the dispatch must return that type.
        PatchDispatcher.dispatch(arrayOf<Any>(rewardResult), this, false, 5447, 0).takeIf { it.isSupported }?.let { return it.result as List<AbsCRoomMessage> }

        // Messages are appended in the order of msgTypeList, so the caller receives them grouped
        // by type in that same order.
        val messageList = ArrayList<AbsCRoomMessage>()
        val msgTypeInfo = rewardResult.rewardGift?.msgType
        // With no msgType at all the list stays empty and even the first-time effect is skipped.
        if (msgTypeInfo != null) {
            msgTypeInfo.msgTypeList?.forEach { msgInfoItem ->
                var msgIdList =
                    if (msgInfoItem.msgIds.isNullOrEmpty()) emptyList<String>() else msgInfoItem.msgIds!!
                // Type codes not listed here add nothing. A code repeated in msgTypeList builds
                // its messages again with the same ids.
                when (msgInfoItem.msgType) {
                    // 礼物命中列表
                    11200 -> {
                        addHitMessages(rewardResult, messageList, msgIdList)
                    }
                    // 礼物打包
                    11300 -> {
                        // superHitCount defaults to 1 when giftHit is missing. A value of 0 or
                        // below makes the range empty, so no collect message is added.
                        val hitCount = rewardResult.giftHit?.superHitCount ?: 1
                        for (i in 0 until hitCount) {
                            // For example, superHitCount 3 with two ids gives three messages with
                            // ids id0, id1 and null.
                            val msg = buildGiftCollectMessage(rewardResult, msgIdList.getOrNull(i))
                            messageList.add(msg)
                        }
                    }
                    // 礼物等级升级
                    11420 -> {
                        // Only one upgrade message is built, whatever superHitCount is, and it
                        // takes the first id.
                        val msg = buildGiftUpgradeMessage(rewardResult, msgIdList.getOrNull(0))
                        messageList.add(msg)
                    }
                    // 火箭特效
                    11483 -> {
                        // One rocket message per rocketEffect entry, so the entry count, not
                        // superHitCount, sets how many there are. A null rocketEffect adds none.
                        rewardResult.rewardGift?.giftTrick?.rocketEffect?.forEachIndexed { i, rocketGiftInfo ->
                            val msg =
                                buildRocketMessage(rewardResult, rocketGiftInfo, msgIdList.getOrNull(i))
                            messageList.add(msg)
                        }
                    }
                    // 最高礼物消息
                    11406 -> {
                        // Built the same way as the collect messages above: superHitCount copies,
                        // indexed ids, and nothing when the count is 0 or less.
                        val hitCount = rewardResult.giftHit?.superHitCount ?: 1
                        for (i in 0 until hitCount) {
                            val msg = buildHighestMessage(rewardResult, msgIdList.getOrNull(i))
                            messageList.add(msg)
                        }

                    }
                    // 世界特效
                    11209 -> {
                        // One world message per worldEffect entry, with ids paired by the entry's
                        // index.
                        rewardResult.rewardGift?.giftTrick?.worldEffect?.forEachIndexed { i, worldGiftInfo ->
                            val msg =
                                buildWorldMessage(rewardResult, worldGiftInfo, msgIdList.getOrNull(i))
                            messageList.add(msg)
                        }
                    }
                }

            }

            // 处理首次接收某礼物特效
            addFirstTimeEffect(rewardResult, messageList)
        }

        // Returned even when empty, never null.
        return messageList
    }

    /**
     * 添加命中消息
     */
    private fun addHitMessages(
        rewardResult: GiftRewardResult,
        messageList: ArrayList<AbsCRoomMessage>,
        msgIdList: List<String>
    ) {
        // Nothing is returned here, so a supported dispatch leaves messageList untouched by this
        // method.
        PatchDispatcher.dispatch(
            arrayOf<Any>(
                rewardResult,
                messageList,
                msgIdList
            ), this, false, 5447, 1
        ).takeIf { it.isSupported }?.let { return }
        // hitCount here is the number of messages to add, while originHitCount is the running hit
        // number carried in giftHit.
        val hitCount = rewardResult.giftHit?.superHitCount ?: 1
        val originHitCount = rewardResult.giftHit?.hitCount ?: 1
        if (hitCount != 1) {
            // Numbers the batch so that it ends on the running hit count. For example, hitCount 10
            // and superHitCount 3 start at 7, and the increment before each build gives 8, 9 and
            // 10.
            var beginIndex = (rewardResult.giftHit?.hitCount ?: 1) - hitCount
            // A superHitCount of 0 or below also lands in this branch and adds no message at all.
            for (i in 0 until hitCount) {
                beginIndex++
                val msg =
                    buildGiftRewardMessage(rewardResult, beginIndex, msgIdList.getOrNull(i))
                messageList.add(msg)
            }
        } else {
            // The single-hit case uses the running count directly, so a result without giftHit
            // produces hit number 1.
            val msg = buildGiftRewardMessage(rewardResult, originHitCount, msgIdList.getOrNull(0))
            messageList.add(msg)
        }
    }

    /**
     * 首次接收某礼物特效
     */
    private fun addFirstTimeEffect(
        rewardResult: GiftRewardResult,
        messageList: ArrayList<AbsCRoomMessage>
    ) {
        PatchDispatcher.dispatch(arrayOf<Any>(rewardResult, messageList), this, false, 5447, 2)
            .takeIf { it.isSupported }?.let { return }
        val firstTimeEffect = rewardResult.rewardGift?.giftTrick?.firstTimeEffect
        // Appended after all typed messages, and only when the trick carries a firstTimeEffect.
        if (firstTimeEffect != null) {
            val msg = CRoomNewUserRewardMessage()
            msg.customGiftEffect = firstTimeEffect
            // Passes the id through toLongOrZero before turning it into a string, unlike
            // buildHighestMessage and buildWorldMessage.
            msg.giftId = rewardResult.rewardGift?.giftId?.toLong().toLongOrZero.toString()
            msg.uid = LiveUserManager.getInstance().uid3
            messageList.add(msg)
        }
    }

    // GiftHighestMessage
    private fun buildHighestMessage(
        rewardResult: GiftRewardResult,
        msgId: String?
    ): GiftHighestMessage {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(
                rewardResult,
                msgId
            ), this, false, 5447, 3
        ).takeIf { it.isSupported }?.let { return it.result as GiftHighestMessage }
        val msg = GiftHighestMessage()
        // Each field is read through safe calls, so a missing rewardGift or giftTrick leaves that
        // field null or at the fallback given.
        msg.recUsername = rewardResult.rewardGift?.receiveUser?.username
        // rewardCount falls back to 1 when giftHit is absent.
        msg.count = rewardResult.giftHit?.rewardCount ?: 1
        msg.rtf = rewardResult.rewardGift?.giftTrick?.giftScheme?.rtf
        msg.giftIcon = rewardResult.rewardGift?.giftImg
        msg.backgroundImg = rewardResult.rewardGift?.giftTrick?.giftBackground?.backgroundImg
        msg.md5 = rewardResult.rewardGift?.giftTrick?.giftBackground?.md5
        msg.diamondValue = rewardResult.rewardGift?.giftPrice?.toString()
        msg.schemeUrl = rewardResult.rewardGift?.giftTrick?.giftScheme?.schemeUrl
        // schemeType falls back to 2 when the scheme or its type is missing.
        msg.schemeUrlType = rewardResult.rewardGift?.giftTrick?.giftScheme?.schemeType ?: 2
        msg.liveRoomId = rewardResult.rewardGift?.liveRoomId
        msg.uid = LiveUserManager.getInstance().uid3
        msg.traceId = rewardResult.traceId
        msg.recUid = rewardResult.rewardGift?.receiveUser?.uid
        // Kotlin's toString on a null receiver gives the text "null", so an absent giftId becomes
        // that string here.
        msg.giftId = rewardResult.rewardGift?.giftId.toString()
        msg.msgId = msgId
        return msg
    }

    // RocketGiftMessage
    private fun buildRocketMessage(
        rewardResult: GiftRewardResult,
        rocketGiftInfo: RocketGiftInfo,
        msgId: String?
    ): RocketGiftMessage {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(
                rewardResult,
                rocketGiftInfo,
                msgId
            ), this, false, 5447, 4
        ).takeIf { it.isSupported }?.let { return it.result as RocketGiftMessage }
        val msg = RocketGiftMessage()
        msg.rocketGiftName = rewardResult.rewardGift?.giftName
        msg.rocketGiftIcon = rewardResult.rewardGift?.giftImg
        // The count comes from batchCount on giftHit, not from the rocket entry. The hit count and
        // level come from the entry itself.
        msg.rocketGiftCount = rewardResult.giftHit?.batchCount ?: 1
        msg.anchorAvatar = rewardResult.rewardGift?.receiveUser?.avatar
        msg.liveRoomId = rewardResult.rewardGift?.liveRoomId
        msg.anchorName = rewardResult.rewardGift?.receiveUser?.username
        // getLocalUserInfo is called again for each field. When it returns null, avatar and
        // username are both null.
        msg.avatar = LocalRoomUserInfoManager.getLocalUserInfo()?.avatar
        msg.uid = LiveUserManager.getInstance().uid3
        msg.username = LocalRoomUserInfoManager.getLocalUserInfo()?.username
        msg.giftBackground = rocketGiftInfo.giftBackground
        msg.giftBackgroundMd5 = rocketGiftInfo.giftBackgroundMd5
        msg.rocketSchemeUrl = rocketGiftInfo.schemeUrl
        msg.rocketGiftHitCount = rocketGiftInfo.hitCount
        msg.rocketGiftLevel = rocketGiftInfo.level
        msg.traceId = rewardResult.traceId
        msg.recUid = rewardResult.rewardGift?.receiveUser?.uid
        msg.giftId = rewardResult.rewardGift?.giftId
        msg.msgId = msgId
        return msg
    }

    // GiftWorldMessage
    private fun buildWorldMessage(
        rewardResult: GiftRewardResult,
        worldGiftInfo: WorldGiftInfo,
        msgId: String?
    ): GiftWorldMessage {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(
                rewardResult,
                worldGiftInfo,
                msgId
            ), this, false, 5447, 5
        ).takeIf { it.isSupported }?.let { return it.result as GiftWorldMessage }

        val msg = GiftWorldMessage()
        // batchId falls back to an empty string rather than null.
        msg.batchId = rewardResult.rewardGift?.giftTrick?.batchId ?: ""
        msg.uid = LiveUserManager.getInstance().uid3
        msg.username = LocalRoomUserInfoManager.getLocalUserInfo()?.username
        msg.giftIcon = rewardResult.rewardGift?.giftImg
        msg.giftName = rewardResult.rewardGift?.giftName
        msg.recUsername = rewardResult.rewardGift?.receiveUser?.username
        msg.recUid = rewardResult.rewardGift?.receiveUser?.uid
        msg.liveRoomId = rewardResult.rewardGift?.liveRoomId
        msg.background = worldGiftInfo.giftBackground
        msg.backgroundType = worldGiftInfo.giftBackgroundType
        msg.stayTime = worldGiftInfo.duration
        msg.levelChanged = worldGiftInfo.levelChanged
        // The entry's hitCount defaults to 1, while newCount takes the result's batchCount with
        // the same fallback.
        msg.hitCount = worldGiftInfo.hitCount ?: 1
        msg.newCount = rewardResult.giftHit?.batchCount ?: 1
        msg.avatar = LocalRoomUserInfoManager.getLocalUserInfo()?.avatar
        msg.traceId = rewardResult.traceId
        // Like buildHighestMessage, an absent giftId becomes the string "null" here.
        msg.giftId = rewardResult.rewardGift?.giftId.toString()
        msg.msgId = msgId
        return msg
    }

    // CRoomGiftUpgradeMessage 礼物升级等级
    private fun buildGiftUpgradeMessage(
        rewardResult: GiftRewardResult,
        msgId: String?
    ): CRoomGiftUpgradeMessage {
        PatchDispatcher.dispatch(arrayOf<Any?>(rewardResult, msgId), this, false, 5447, 6)
            .takeIf { it.isSupported }?.let { return it.result as CRoomGiftUpgradeMessage }

        val msg = CRoomGiftUpgradeMessage()
        msg.giftName = rewardResult.rewardGift?.giftName.orEmpty()
        // True only when levelGiftStatus is exactly 1. A missing giftLevel gives false.
        msg.hasFullGrade = rewardResult.giftLevel?.levelGiftStatus == 1
        // intOrZero turns a missing level into 0.
        msg.newGrade = rewardResult.giftLevel?.currentLevel.intOrZero()
        msg.giftImg = rewardResult.rewardGift?.giftImg.orEmpty()
        // The sender's labels, name colour, avatar, frame and bubbles all come from the local
        // user's profile, not from the reward result.
        msg.labelList = LocalRoomUserInfoManager.getLocalUserInfo()?.labelList
        msg.username = LocalRoomUserInfoManager.getLocalUserInfo()?.username
        msg.nameColor = LocalRoomUserInfoManager.getLocalUserInfo()?.nameColor
        msg.avatar = LocalRoomUserInfoManager.getLocalUserInfo()?.avatar
        msg.avatarFrame = LocalRoomUserInfoManager.getLocalUserInfo()?.avatarFrame
        msg.chatBubbles = LocalRoomUserInfoManager.getLocalUserInfo()?.chatBubbles
        msg.uid = LiveUserManager.getInstance().uid3
        msg.traceId = rewardResult.traceId
        msg.msgId = msgId
        return msg
    }

    // GiftCollectMessage 礼物收集
    private fun buildGiftCollectMessage(
        rewardResult: GiftRewardResult,
        msgId: String?
    ): GiftCollectMessage {
        PatchDispatcher.dispatch(arrayOf<Any?>(rewardResult, msgId), this, false, 5447, 7)
            .takeIf { it.isSupported }?.let { return it.result as GiftCollectMessage }
        val msg = GiftCollectMessage()
        msg.giftId = rewardResult.rewardGift?.giftId?.toLong().toLongOrZero.toString()
        msg.giftName = rewardResult.rewardGift?.giftName
        // rewardCount defaults to 1 and the diamond fields to 0, so a partly filled result still
        // yields a complete message.
        msg.count = rewardResult.giftHit?.rewardCount ?: 1
        msg.diamond = rewardResult.rewardGift?.giftPrice ?: 0
        msg.giftImg = rewardResult.rewardGift?.giftImg
        msg.trickType = rewardResult.rewardGift?.trickType ?: 0
        msg.boxDiamond = rewardResult.rewardGift?.giftTrick?.treasureEffect?.boxDiamond ?: 0
        msg.boxGifts = rewardResult.rewardGift?.giftTrick?.treasureEffect?.boxGifts
        msg.scheme = rewardResult.rewardGift?.giftTrick?.giftScheme?.schemeUrl
        msg.labelList = LocalRoomUserInfoManager.getLocalUserInfo()?.labelList
        msg.username = LocalRoomUserInfoManager.getLocalUserInfo()?.username
        msg.nameColor = LocalRoomUserInfoManager.getLocalUserInfo()?.nameColor
        msg.avatar = LocalRoomUserInfoManager.getLocalUserInfo()?.avatar
        msg.avatarFrame = LocalRoomUserInfoManager.getLocalUserInfo()?.avatarFrame
        msg.chatBubbles = LocalRoomUserInfoManager.getLocalUserInfo()?.chatBubbles
        msg.uid = LiveUserManager.getInstance().uid3
        msg.traceId = rewardResult.traceId
        msg.recUid = rewardResult.rewardGift?.receiveUser?.uid
        // treasureEffect feeds the box and description fields. Without it they become 0, null and
        // an empty string.
        msg.needPrefixDesc = rewardResult.rewardGift?.giftTrick?.treasureEffect?.needPrefixDesc ?: 0
        msg.extraRewardDesc = rewardResult.rewardGift?.giftTrick?.treasureEffect?.extraRewardDesc ?: ""
        msg.msgId = msgId
        return msg
    }

    // GiftRewardMessage 礼物命中
    private fun buildGiftRewardMessage(
        rewardResult: GiftRewardResult,
        hitCount: Int,
        msgId: String?
    ): GiftRewardMessage {
        PatchDispatcher.dispatch(
            arrayOf<Any?>(
                rewardResult,
                hitCount,
                msgId
            ), this, false, 5447, 8
        ).takeIf { it.isSupported }?.let { return it.result as GiftRewardMessage }
        val msg = GiftRewardMessage()
        msg.diamond = rewardResult.rewardGift?.giftPrice ?: 0
        msg.giftName = rewardResult.rewardGift?.giftName
        // count is the batch size, while hitCount is the per-message number worked out in
        // addHitMessages.
        msg.count = rewardResult.giftHit?.batchCount ?: 1
        msg.hitCount = hitCount
        msg.img = rewardResult.rewardGift?.giftImg
        msg.diamond = rewardResult.rewardGift?.giftPrice ?: 0
        msg.mp4List = rewardResult.rewardGift?.giftTrick?.mp4List
        msg.md5List = rewardResult.rewardGift?.giftTrick?.md5List
        msg.durationMax =
            rewardResult.rewardGift?.giftTrick?.giftTrajectory?.durationMax ?: 300L
        msg.durationMin =
            rewardResult.rewardGift?.giftTrick?.giftTrajectory?.durationMin ?: 300L
        // Progress-bar fields default to 0, 0 and false when giftProgressbar is absent.
        msg.rangeLevel = rewardResult.rewardGift?.giftTrick?.giftProgressbar?.rangeLevel ?: 0
        msg.barPercent = rewardResult.rewardGift?.giftTrick?.giftProgressbar?.barPercent ?: 0
        msg.sweepFlag = rewardResult.rewardGift?.giftTrick?.giftProgressbar?.sweepFlag ?: false
        msg.stickerEffect = rewardResult.rewardGift?.giftTrick?.stickerEffect?.stickerEffect
        msg.stickerEffectV2 = rewardResult.rewardGift?.giftTrick?.stickerEffect?.stickerEffectV2
        // Sticker durations are turned into strings. A missing value stays null rather than
        // becoming the text "null", because of the safe call before toString.
        msg.stickerEffectDuration =
            rewardResult.rewardGift?.giftTrick?.stickerEffect?.stickerEffectDuration?.toString()
        msg.stickerEffectinterval =
            rewardResult.rewardGift?.giftTrick?.stickerEffect?.stickerIntervalDuration?.toString()
        // sticker is set only for trickType 2. The graffiti flag below is 1 only for trickType 3.
        // A null trickType matches neither.
        msg.sticker = rewardResult.rewardGift?.trickType == 2
        msg.graffitiImages = rewardResult.rewardGift?.giftTrick?.graffitiEffect?.graffitiImages
        msg.graffitiRoute =
            parseGraffitiPoints(rewardResult.rewardGift?.giftTrick?.graffitiEffect?.graffitiRoute)
        msg.graffitiGift =
            if (rewardResult.rewardGift?.trickType == 3) 1 else 0
        msg.avatar = LocalRoomUserInfoManager.getLocalUserInfo()?.avatar
        msg.username = LocalRoomUserInfoManager.getLocalUserInfo()?.username
        msg.uid = LiveUserManager.getInstance().uid3
        // The reward message stores giftId as an Int through intOrZero, while the other messages
        // store it as a string.
        msg.giftId = rewardResult.rewardGift?.giftId.intOrZero()
        msg.recUid = rewardResult.rewardGift?.receiveUser?.uid
        msg.recUsername = rewardResult.rewardGift?.receiveUser?.username
        // liveContribution defaults to 0 when contribution is missing.
        msg.weekTotalCount = rewardResult.rewardGift?.contribution?.liveContribution ?: 0L
        msg.liveRoomId = rewardResult.rewardGift?.liveRoomId
        msg.trickType = rewardResult.rewardGift?.trickType
        msg.customGiftEffect = rewardResult.rewardGift?.giftTrick?.customGiftEffect
        msg.traceId = rewardResult.traceId
        msg.msgId = msgId
        return msg
    }
    /**
     * Returns null for a null, empty or unparsable route and never throws, so
     * buildGiftRewardMessage can assign the result directly.
     */
    private fun parseGraffitiPoints(graffitiString: String?): GiftRewardMessage.GraffitiGiftData? {
        PatchDispatcher.dispatch(arrayOf<Any?>(graffitiString), this, false, 5447, 9)
            .takeIf { it.isSupported }?.let { return it.result as GiftRewardMessage.GraffitiGiftData? }

        //解析返回
        try {
            // A null argument is passed straight to StringUtil.decode. Whatever that throws is
            // caught below.
            val newGraffitInfo = StringUtil.decode(graffitiString)
            // An empty decoded string is rejected before JSON parsing. Otherwise the TypeToken
            // gives Gson the full GraffitiGiftData type.
            return if (TextUtils.isEmpty(newGraffitInfo)) {
                null
            } else JsonUtil.fromJson(newGraffitInfo, object : TypeToken<GiftRewardMessage.GraffitiGiftData>() {}.type)
        } catch (t: Throwable) {
            //Ignore
        }
        // Reached only when decoding or JSON parsing threw, since both other paths return above.
        return null

    }
}
