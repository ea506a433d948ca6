/*
 * Holds one live-room notice as a mutable set of display, gift, noble, navigation and reporting
 * fields, plus a display duration computed from its type. Every member first asks PatchDispatcher;
 * when the returned result is supported, that result is cast and returned and the rest of the body
 * is skipped. Otherwise the body runs between AppMethodBeat.i and AppMethodBeat.o calls that share
 * one id, and every return path calls o first so the pair stays balanced. equals, hashCode and
 * toString all cover the same constructor fields in the same order, so notices that compare equal
 * also hash alike; the derived duration is left out of all three.
 */
package com.ixrovio.baselive.im.msg

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.select
import com.velvatra.avenger.base.PatchDispatcher
import java.util.LinkedList

/**
 * Only type lacks a default, so a notice can be built from its type alone. rewardMessage and
 * schemeUrl are vals, and every other field can be reassigned after construction, which changes
 * what equals and hashCode return for the same object.
 */
class LiveRoomNotification constructor (
        /**
     * 通知类型
     */
    var type: NoticeType,
        /**
     * 批次id
     */
    var batchId: String = "",
        /**
     * 用户id
     */
    var uid: String? = null,
        /**
     * 用户名
     */
    var userName: String? = null,
        /**
     * 主播id
     */
    var anchorUid: String? = null,
        /**
     * 主播昵称
     */
    var anchorName: String? = null,
        /**
     * 礼物id
     */
    var giftId: String? = null,
        /**
     * 礼物数量
     */
    var count: Int = 0,
        /**
     * 礼物连击数量
     */
    var hitCount: Int = 0,
        /**
     * 通知文本信息
     */
    var content: CharSequence? = null,
        /**
     * 通知图标
     */
    var icon: String? = null,
        /**
     * 通告文本背景图
     */
    var backgroundImg: String? = null,
        /**
     * 钻石值
     */
    var diamondValue: Long = 0,
        /**
     * 本地收到通知的时间
     */
    var localTime: Long = 0,
        /**
     * 奖励消息
     */
    val rewardMessage: GiftRewardMessage? = null,
        /**
     * 跳转地址
     */
    val schemeUrl: String? = null,
        /**
     * 直播间id
     */
    var liveRoomId: String? = "",
        /**
     * 一级分类id
     */
    var topCategoryId: String? = "",
        /**
     * 头像
     */
    var avatar: String? = null,
        /**
     * 开通类型
     */
    var openType: Int = 0,
        /**
     * 贵族名称
     */
    var nobleName: String? = null,
        /**
     * view类型
     */
    var specialType: SpecialType = SpecialType.PNG,
        /**
     * 停留时长
     */
    var stayTime: Long = 0,
        /**
     * 等级是否变更
     */
    var levelChanged: Boolean = false,
        /**
     * 贵族等级
     */
    var nobleLevel: Int = 0,
        /**
     * 展示图片或者gif的md5
     */
    var md5: String? = "",
        /**
     * 上报用的
     */
    var traceId: String = "",
        /**
     * 是否需要上报
     */
    var needReport: Boolean = false,
        /**
     * 消息类型
     */
    var messageType: String = "",
        /**
     * 描述
     */
    var schemeDesc: String? = null,
        /**
     * 跳转地址的类型
     */
    var schemeUrlType: Int = 2,
        /**
     * 是否过滤掉跳转
     */
    var filterNavigation: Boolean = false,

        /**
     * 特殊文字段的list数据
     */
    var sourceList: LinkedList<SpecialSource> = LinkedList()
) {
    /**
     * 获取展示时长，stayTime为0时使用默认时长
     */
    val duration: Long
        get() {
            // A supported patch result becomes the duration directly, so the per-type defaults
            // below are skipped in that case.
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8361, 0)
            if (patchResult.isSupported) {
                return patchResult.result as Long
            }
            AppMethodBeat.i(16974)
            // The when is used as a value and has no else branch, so it must list every
            // NoticeType; adding a NoticeType value stops this from compiling until a branch for
            // it is added here.
            val r = when (type) {
                // Only an exact zero takes the default. A WorldGiftNotice with stayTime 0 lasts
                // 5000, and one with stayTime 3000 lasts 3000.
                NoticeType.WorldGiftNotice, NoticeType.RedPacketNotice, NoticeType.UpdateNotice, NoticeType.GrabHeadLinesNotice, NoticeType.ProfessNotice -> select(stayTime == 0L, 5000L, stayTime)
                // Noble notices get a longer default: stayTime 0 gives 10000 rather than 5000.
                NoticeType.NobleNotice -> select(stayTime == 0L, 10000L, stayTime)
            }
            // The AppMethodBeat pair is closed after the branch is chosen and before the value is
            // returned.
            AppMethodBeat.o(16974)
            return r
        }

    /**
     * Compares field by field in declaration order and returns false at the first mismatch. It
     * closes the AppMethodBeat pair on each of those exits.
     */
    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 8361, 10)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(17011)
        // The same instance is equal to itself without checking any field.
        if (this === other) {
            AppMethodBeat.o(17011)
            return true
        }
        // A null or any non-LiveRoomNotification object fails this check. The class is not open,
        // so no subclass instance can get past it.
        if (other !is LiveRoomNotification) {
            AppMethodBeat.o(17011)
            return false
        }
        // Nullable fields below are compared with Kotlin ==, so two nulls count as equal, while
        // null and a value do not.
        if (type != other.type) {
            AppMethodBeat.o(17011)
            return false
        }
        if (batchId != other.batchId) {
            AppMethodBeat.o(17011)
            return false
        }
        if (uid != other.uid) {
            AppMethodBeat.o(17011)
            return false
        }
        if (userName != other.userName) {
            AppMethodBeat.o(17011)
            return false
        }
        if (anchorUid != other.anchorUid) {
            AppMethodBeat.o(17011)
            return false
        }
        if (anchorName != other.anchorName) {
            AppMethodBeat.o(17011)
            return false
        }
        if (giftId != other.giftId) {
            AppMethodBeat.o(17011)
            return false
        }
        if (count != other.count) {
            AppMethodBeat.o(17011)
            return false
        }
        if (hitCount != other.hitCount) {
            AppMethodBeat.o(17011)
            return false
        }
        // content is a CharSequence and is compared with its own equals, so two texts can differ
        // here when their runtime classes differ, even if their characters match.
        if (content != other.content) {
            AppMethodBeat.o(17011)
            return false
        }
        if (icon != other.icon) {
            AppMethodBeat.o(17011)
            return false
        }
        if (backgroundImg != other.backgroundImg) {
            AppMethodBeat.o(17011)
            return false
        }
        if (diamondValue != other.diamondValue) {
            AppMethodBeat.o(17011)
            return false
        }
        if (localTime != other.localTime) {
            AppMethodBeat.o(17011)
            return false
        }
        // rewardMessage equality is whatever GiftRewardMessage.equals decides.
        if (rewardMessage != other.rewardMessage) {
            AppMethodBeat.o(17011)
            return false
        }
        if (schemeUrl != other.schemeUrl) {
            AppMethodBeat.o(17011)
            return false
        }
        if (liveRoomId != other.liveRoomId) {
            AppMethodBeat.o(17011)
            return false
        }
        if (topCategoryId != other.topCategoryId) {
            AppMethodBeat.o(17011)
            return false
        }
        if (avatar != other.avatar) {
            AppMethodBeat.o(17011)
            return false
        }
        if (openType != other.openType) {
            AppMethodBeat.o(17011)
            return false
        }
        if (nobleName != other.nobleName) {
            AppMethodBeat.o(17011)
            return false
        }
        if (specialType != other.specialType) {
            AppMethodBeat.o(17011)
            return false
        }
        if (stayTime != other.stayTime) {
            AppMethodBeat.o(17011)
            return false
        }
        if (levelChanged != other.levelChanged) {
            AppMethodBeat.o(17011)
            return false
        }
        if (nobleLevel != other.nobleLevel) {
            AppMethodBeat.o(17011)
            return false
        }
        if (md5 != other.md5) {
            AppMethodBeat.o(17011)
            return false
        }
        if (traceId != other.traceId) {
            AppMethodBeat.o(17011)
            return false
        }
        if (needReport != other.needReport) {
            AppMethodBeat.o(17011)
            return false
        }
        if (messageType != other.messageType) {
            AppMethodBeat.o(17011)
            return false
        }
        if (schemeDesc != other.schemeDesc) {
            AppMethodBeat.o(17011)
            return false
        }
        if (schemeUrlType != other.schemeUrlType) {
            AppMethodBeat.o(17011)
            return false
        }
        if (filterNavigation != other.filterNavigation) {
            AppMethodBeat.o(17011)
            return false
        }
        // LinkedList equality checks elements pairwise in order. The same SpecialSource items in a
        // different order make two notices unequal.
        if (sourceList != other.sourceList) {
            AppMethodBeat.o(17011)
            return false
        }

        // Reached only after every field matched.
        AppMethodBeat.o(17011)
        return true
    }

    /**
     * Hashes exactly the fields equals compares, so equal notices always get equal hashes.
     * Changing any var field while a notice is held in a hash-based set or map changes its hash,
     * and the notice can then no longer be found there.
     */
    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8361, 9)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(17010)
        // Each step multiplies the running value by 31 and adds the next field's hash; Int
        // overflow wraps silently. If type.hashCode() were 2 and batchId.hashCode() were 5, result
        // would be 2 * 31 + 5 = 67 after the next line.
        var result = type.hashCode()
        result = 31 * result + batchId.hashCode()
        // A null field adds 0, which keeps null-versus-null consistent with equals.
        result = 31 * result + (uid?.hashCode() ?: 0)
        result = 31 * result + (userName?.hashCode() ?: 0)
        result = 31 * result + (anchorUid?.hashCode() ?: 0)
        result = 31 * result + (anchorName?.hashCode() ?: 0)
        result = 31 * result + (giftId?.hashCode() ?: 0)
        result = 31 * result + count
        result = 31 * result + hitCount
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (backgroundImg?.hashCode() ?: 0)
        // Long fields contribute Long.hashCode(), which folds the high and low 32 bits into one
        // Int.
        result = 31 * result + diamondValue.hashCode()
        result = 31 * result + localTime.hashCode()
        result = 31 * result + (rewardMessage?.hashCode() ?: 0)
        result = 31 * result + (schemeUrl?.hashCode() ?: 0)
        result = 31 * result + (liveRoomId?.hashCode() ?: 0)
        result = 31 * result + (topCategoryId?.hashCode() ?: 0)
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + openType
        result = 31 * result + (nobleName?.hashCode() ?: 0)
        result = 31 * result + specialType.hashCode()
        result = 31 * result + stayTime.hashCode()
        // Booleans add 1 for true and 0 for false.
        result = 31 * result + (if (levelChanged) 1 else 0)
        result = 31 * result + nobleLevel
        result = 31 * result + (md5?.hashCode() ?: 0)
        result = 31 * result + traceId.hashCode()
        result = 31 * result + (if (needReport) 1 else 0)
        result = 31 * result + messageType.hashCode()
        result = 31 * result + (schemeDesc?.hashCode() ?: 0)
        result = 31 * result + schemeUrlType
        result = 31 * result + (if (filterNavigation) 1 else 0)
        // The list hash depends on element order, which matches the ordered comparison in equals.
        result = 31 * result + sourceList.hashCode()
        AppMethodBeat.o(17010)
        return result
    }

    /**
     * The supported patch result replaces the whole description.
     */
    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8361, 8)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(17009)
        // Lists every constructor field in declaration order. The computed duration is not
        // included.
        val s = "LiveRoomNotification(type=$type, batchId=$batchId, uid=$uid, userName=$userName, anchorUid=$anchorUid, anchorName=$anchorName, giftId=$giftId, count=$count, hitCount=$hitCount, content=$content, icon=$icon, backgroundImg=$backgroundImg, diamondValue=$diamondValue, localTime=$localTime, rewardMessage=$rewardMessage, schemeUrl=$schemeUrl, liveRoomId=$liveRoomId, topCategoryId=$topCategoryId, avatar=$avatar, openType=$openType, nobleName=$nobleName, specialType=$specialType, stayTime=$stayTime, levelChanged=$levelChanged, nobleLevel=$nobleLevel, md5=$md5, traceId=$traceId, needReport=$needReport, messageType=$messageType, schemeDesc=$schemeDesc, schemeUrlType=$schemeUrlType, filterNavigation=$filterNavigation, sourceList=$sourceList)"
        AppMethodBeat.o(17009)
        return s
    }
}
