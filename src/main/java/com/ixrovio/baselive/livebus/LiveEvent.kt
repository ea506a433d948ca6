/*
 * Declares a closed family of event values: singleton objects for bare signals, data classes that
 * carry payloads, and a few plain classes whose instances are each distinct. Equality follows the
 * kind: objects and plain classes compare by identity, data classes by their constructor
 * properties, and several data classes override equals, hashCode and toString by hand, some of
 * them to compare an array by content. A routed override first calls PatchDispatcher.dispatch with
 * its arguments and this; when the returned PatchResult isSupported, that result is cast to the
 * method's return type and returned, and the local body is skipped. In the data classes, the body
 * otherwise runs between an AppMethodBeat.i call and an AppMethodBeat.o call that share one
 * number, and o is reached on every return path. The overrides in PushStreamEvent,
 * PushStreamResultEvent, MicSequencePanelEvent and NewGobangGameStartEvent skip both steps and
 * compute their results directly.
 */
package com.ixrovio.baselive.livebus

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.NewGobangGameOverMessage
import com.ixrovio.baselive.im.msg.StmNewGobangStartLinkMessage
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.sona.data.entity.UserVolume
import java.util.ArrayList
import java.util.Arrays

/**
 * The private constructor lets only the types declared inside this body extend LiveEvent, so a
 * when over a LiveEvent can be exhaustive. A data class that writes its own equals, hashCode or
 * toString keeps that method, and the compiler generates only the others.
 */
sealed class LiveEvent private constructor() {

    /**
     * Gives a readable name to every subtype that has no toString of its own. Objects and plain
     * classes such as WrapperClickEvent print only their simple class name, so ChatClickEvent
     * prints ChatClickEvent rather than a name with a hash. Data classes still generate their own
     * toString, because this override is not final.
     */
    override fun toString(): String {
        // toString takes no arguments, so the array is empty. When the returned result is
        // supported it replaces the simple name, and it must be a non-null String or the cast
        // throws.
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8719, 0)
        return if (patchResult.isSupported) {
            patchResult.result as String
        } else {
            javaClass.simpleName
        }
    }

    /**
     * Carries a single uid. Its three methods are written out by hand and give the same result a
     * data class would generate for one String field, but each first lets the dispatcher answer.
     */
    data class ShowOperationSheet(val uid: String) : LiveEvent() {
        /**
         * Holds only the matched pair of calls and touches no state. It runs on every
         * construction, including each copy() call, since copy goes through the primary
         * constructor.
         */
        init {
            AppMethodBeat.i(22968)
            AppMethodBeat.o(22968)
        }

        override fun equals(other: Any?): Boolean {
            // The compared object goes in the argument array, so a supported result can decide
            // equality instead, and that result must be a non-null Boolean. Within this class the
            // fourth argument stays the same across all three methods, while the fifth differs for
            // each.
            val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 8666, 3)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            AppMethodBeat.i(22979)
            // The checks run in order: identity, then type, then uid. A null other fails the is
            // test and yields false. Putting the closing call in also lets it run after the branch
            // picks its value, so one call covers all four branches.
            return when {
                this === other -> true
                other !is ShowOperationSheet -> false
                uid != other.uid -> false
                else -> true
            }.also {
                AppMethodBeat.o(22979)
            }
        }

        override fun hashCode(): Int {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8666, 2)
            return if (patchResult.isSupported) {
                patchResult.result as Int
            } else {
                AppMethodBeat.i(22976)
                // The hash is uid's String hash, so equal uids always hash alike; uid "a" gives
                // 97.
                uid.hashCode().also {
                    AppMethodBeat.o(22976)
                }
            }
        }

        override fun toString(): String {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8666, 1)
            return if (patchResult.isSupported) {
                patchResult.result as String
            } else {
                AppMethodBeat.i(22974)
                "ShowOperationSheet(uid=$uid)".also {
                    AppMethodBeat.o(22974)
                }
            }
        }
    }

    /**
     * Same single-uid shape and same hand-written methods as ShowOperationSheet, with its own
     * numbers. Because each equals checks its own type, a ShowOperationSheet and a
     * ShowAnchorOperationDialog with the same uid never compare equal.
     */
    data class ShowAnchorOperationDialog(val uid: String) : LiveEvent() {
        init {
            AppMethodBeat.i(22745)
            AppMethodBeat.o(22745)
        }

        override fun equals(other: Any?): Boolean {
            val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 8658, 3)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            AppMethodBeat.i(22750)
            return when {
                this === other -> true
                other !is ShowAnchorOperationDialog -> false
                uid != other.uid -> false
                else -> true
            }.also {
                AppMethodBeat.o(22750)
            }
        }

        override fun hashCode(): Int {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8658, 2)
            return if (patchResult.isSupported) {
                patchResult.result as Int
            } else {
                AppMethodBeat.i(22749)
                uid.hashCode().also {
                    AppMethodBeat.o(22749)
                }
            }
        }

        override fun toString(): String {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8658, 1)
            return if (patchResult.isSupported) {
                patchResult.result as String
            } else {
                AppMethodBeat.i(22748)
                "ShowAnchorOperationDialog(uid=$uid)".also {
                    AppMethodBeat.o(22748)
                }
            }
        }
    }

    /**
     * A caller that omits inCurrentRoom gets true, and the flag takes part in equality, so
     * UserClickEvent("a") equals UserClickEvent("a", true) but not UserClickEvent("a", false).
     */
    data class UserClickEvent(val uid: String, val inCurrentRoom: Boolean = true) : LiveEvent() {
        init {
            AppMethodBeat.i(24221)
            AppMethodBeat.o(24221)
        }

        override fun equals(other: Any?): Boolean {
            val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 8703, 3)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            AppMethodBeat.i(24231)
            return when {
                this === other -> true
                other !is UserClickEvent -> false
                uid != other.uid -> false
                inCurrentRoom != other.inCurrentRoom -> false
                else -> true
            }.also {
                AppMethodBeat.o(24231)
            }
        }

        override fun hashCode(): Int {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8703, 2)
            return if (patchResult.isSupported) {
                patchResult.result as Int
            } else {
                // The flag enters the hash as 1 or 0 after uid's hash is multiplied by 31. For uid
                // "a" (97) that gives 97*31+1 = 3008 with true and 3007 with false. Int arithmetic
                // wraps silently for long uids.
                AppMethodBeat.i(24230)
                (uid.hashCode() * 31 + (if (inCurrentRoom) 1 else 0)).also {
                    AppMethodBeat.o(24230)
                }
            }
        }

        override fun toString(): String {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8703, 1)
            return if (patchResult.isSupported) {
                patchResult.result as String
            } else {
                AppMethodBeat.i(24229)
                "UserClickEvent(uid=$uid, inCurrentRoom=$inCurrentRoom)".also {
                    AppMethodBeat.o(24229)
                }
            }
        }
    }

    /**
     * source falls back to 301 when a caller leaves it out. uid, status and source all take part
     * in equality and in the hash, so events that differ only in source are distinct.
     */
    data class FollowClickEvent(val uid: String, val status: Boolean, val source: Int = 301) : LiveEvent() {
        init {
            AppMethodBeat.i(20330)
            AppMethodBeat.o(20330)
        }

        override fun equals(other: Any?): Boolean {
            val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 8551, 3)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            AppMethodBeat.i(20344)
            return when {
                this === other -> true
                other !is FollowClickEvent -> false
                uid != other.uid -> false
                status != other.status -> false
                source != other.source -> false
                else -> true
            }.also {
                AppMethodBeat.o(20344)
            }
        }

        override fun hashCode(): Int {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8551, 2)
            return if (patchResult.isSupported) {
                patchResult.result as Int
            } else {
                // The 31 step is applied twice: uid "a", status true and the default source give
                // (97*31+1)*31+301 = 93248+301 = 93549.
                AppMethodBeat.i(20342)
                (((uid.hashCode() * 31 + (if (status) 1 else 0)) * 31) + source).also {
                    AppMethodBeat.o(20342)
                }
            }
        }

        override fun toString(): String {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8551, 1)
            return if (patchResult.isSupported) {
                patchResult.result as String
            } else {
                AppMethodBeat.i(20340)
                "FollowClickEvent(uid=$uid, status=$status, source=$source)".also {
                    AppMethodBeat.o(20340)
                }
            }
        }
    }

    /**
     * Carries only atName. Equality, hash and text all follow that one String, in the same pattern
     * as ShowOperationSheet.
     */
    data class AtUserClickEvent(val atName: String) : LiveEvent() {
        init {
            AppMethodBeat.i(19747)
            AppMethodBeat.o(19747)
        }

        override fun equals(other: Any?): Boolean {
            val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 8503, 3)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            AppMethodBeat.i(19756)
            return when {
                this === other -> true
                other !is AtUserClickEvent -> false
                atName != other.atName -> false
                else -> true
            }.also {
                AppMethodBeat.o(19756)
            }
        }

        override fun hashCode(): Int {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8503, 2)
            return if (patchResult.isSupported) {
                patchResult.result as Int
            } else {
                AppMethodBeat.i(19754)
                atName.hashCode().also {
                    AppMethodBeat.o(19754)
                }
            }
        }

        override fun toString(): String {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8503, 1)
            return if (patchResult.isSupported) {
                patchResult.result as String
            } else {
                AppMethodBeat.i(19752)
                "AtUserClickEvent(atName=$atName)".also {
                    AppMethodBeat.o(19752)
                }
            }
        }
    }

    /**
     * Both strings must match for equality, and their roles are not interchangeable: swapping hint
     * and replied gives an event that is unequal and has a different hash.
     */
    data class ReplyClickEvent(val hint: String, val replied: String) : LiveEvent() {
        init {
            AppMethodBeat.i(21848)
            AppMethodBeat.o(21848)
        }

        override fun equals(other: Any?): Boolean {
            val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 8634, 3)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            AppMethodBeat.i(21853)
            return when {
                this === other -> true
                other !is ReplyClickEvent -> false
                hint != other.hint -> false
                replied != other.replied -> false
                else -> true
            }.also {
                AppMethodBeat.o(21853)
            }
        }

        override fun hashCode(): Int {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8634, 2)
            return if (patchResult.isSupported) {
                patchResult.result as Int
            } else {
                // The hash is 31 times hint's hash plus replied's hash. Hint "a" and replied "b"
                // give 31*97+98 = 3105, while the swapped pair gives 31*98+97 = 3135.
                AppMethodBeat.i(21852)
                (31 * hint.hashCode() + replied.hashCode()).also {
                    AppMethodBeat.o(21852)
                }
            }
        }

        override fun toString(): String {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8634, 1)
            return if (patchResult.isSupported) {
                patchResult.result as String
            } else {
                AppMethodBeat.i(21851)
                "ReplyClickEvent(hint=$hint, replied=$replied)".also {
                    AppMethodBeat.o(21851)
                }
            }
        }
    }


    /**
     * Objects such as this one carry no payload. Every post sends the same single instance,
     * equality is identity, and the base toString prints the simple name.
     */
    object NewGobangStartEvent : LiveEvent()
    object ChatClickEvent : LiveEvent()
    object SharpnessSelectEvent : LiveEvent()
    /** the activity treasure box, 1 to show its dialog, 2 to close it. */
    data class TreasureBoxEvent(val action: Int) : LiveEvent()
    /**
     * Both flags default to false, so an UpdateGamesEvent() built with no arguments equals any
     * other one built the same way.
     */
    data class UpdateGamesEvent(val changeGameIcon: Boolean = false, val showVoiceLink: Boolean = false) : LiveEvent()
    data class GreetSendFailed(val errorTitle: String, val errorContent: String) : LiveEvent()
    /** the draw-guess and strawberry scripts' requests to the room. */
    object DoodleStart : LiveEvent()
    object DoodleSpendStart : LiveEvent()
    object DoodleCleanIncreasePeople : LiveEvent()
    object StrawberryGuideEvent : LiveEvent()
    object StrawberryApplyListEvent : LiveEvent()
    /**
     * The fee travels as text, not as a number, so any parsing or checking is left to whoever
     * receives it.
     */
    data class StrawberryFeeEvent(val fee: String) : LiveEvent()
    /** the room's activity banner asks to turn to its next page, or names its shown rank. */
    object BannerScrollEvent : LiveEvent()
    /**
     * Both fields are nullable, so a receiver must handle a missing type or a missing link; two
     * events with both fields null are equal.
     */
    data class RankChangeEvent(val currentType: String?, val jumpUrl: String?) : LiveEvent()
    /**
     * This event and the next three carry only an Int action. Because they are separate types, the
     * same action value on two of them never compares equal.
     */
    data class VoiceLinkSuccessEvent(val action: Int) : LiveEvent()
    data class VoiceLinkEndEvent(val action: Int) : LiveEvent()
    data class DownSeatEvent(val action: Int) : LiveEvent()
    data class RTPUserRequestSuccess(val action: Int) : LiveEvent()

    /**
     * resultCode is a var that defaults to 3, so whoever holds the instance can change it after
     * posting. The generated equals and hashCode read its value at the moment they are called.
     */
    data class RechargeStateEvent(var resultCode: Int = 3) : LiveEvent()
    /**
     * The diamond count is a Long, so amounts beyond the Int range pass through unchanged.
     */
    data class RechargeUpdateDiamond(val diamond: Long) : LiveEvent()

    data class StrawberryPanelEvent(val action: Int) : LiveEvent()

    /**
     * All eight properties are vars with defaults, so MsgSendStateEvent() is a complete event that
     * a sender can fill in one field at a time. Every field takes part in the generated equals and
     * hashCode, so changing one while the event sits in a hashed collection changes its hash.
     */
    data class MsgSendStateEvent(
        var state: Boolean = false,
        var error: String = "",
        var replied: String? = null,
        var content: String = "",
        var isRepeat: Boolean = false,
        var isNobleType: Boolean = false,
        var msgType: Int = 0,
        var bigImage: String? = null
    ) : LiveEvent()

    /** A chat message to encode and send: text, its reply target, and an emoticon's id and image. */
    data class EncodeMsgEvent(
        val replied: String? = null,
        val msg: String,
        val isRepeat: Boolean = false,
        val isLocal: Boolean = false,
        val msgType: Int = 0,
        val doodleId: String? = null,
        val doodleImg: String? = null
    ) : LiveEvent()

    /** Where the enter, noble and reward effects sit, as the chat list lays itself out. */
    data class EffectRectChangeEvent(
        var enterEffectTopMargin: Int = 0,
        var nobleEffectTopMargin: Int = 0,
        var rewardEffectTopMargin: Int = 0,
        var effectRewardTop: Boolean = false
    ) : LiveEvent()

    data class ControlPanelEvent(val visible: Boolean) : LiveEvent()
    /**
     * hidden defaults to false, so GameBoxDialogEvent(t) and GameBoxDialogEvent(t, false) are
     * equal.
     */
    data class GameBoxDialogEvent(val type: Int, val hidden: Boolean = false) : LiveEvent()
    /**
     * peopleInfo is nullable and enters equality through LivePeopleInfo's own equals, so a
     * receiver must handle an event that has a type but no person.
     */
    data class PrivateDialogClickEvent(val type: Int, val peopleInfo: LivePeopleInfo?) : LiveEvent()
    /** Turns the room's slide gesture on or off ([enable]; the slide reads it as [isBanSwipe]), [from] the panel that asks. */
    data class SwipeEnableEvent(val enable: Boolean, val from: Int = 0) : LiveEvent() {
        // Declared in the body rather than in the constructor, so it is left out of equals,
        // hashCode, toString and copy. Reading it returns enable exactly as stored.
        val isBanSwipe: Boolean get() = enable
    }

    // 发起推流
    data class PushStreamEvent(var pushType: Int = -1, var pushCateType: Int = -1) : LiveEvent() {
        /**
         * Written directly, with no dispatcher and no paired calls: an identity check, then type,
         * then both ints. Both properties are vars, so two events that compared equal stop doing
         * so once either one is changed.
         */
        override fun equals(other: Any?): Boolean {
            return this === other || (other is PushStreamEvent && pushType == other.pushType && pushCateType == other.pushCateType)
        }

        override fun hashCode(): Int {
            // With both defaults the hash is 31*(-1)+(-1) = -32; pushType 1 with pushCateType 2
            // gives 31+2 = 33.
            var result = pushType
            result = 31 * result + pushCateType
            return result
        }

        override fun toString(): String {
            return "PushStreamEvent(pushType=$pushType, pushCateType=$pushCateType)"
        }
    }

    // 推流发起结果
    data class PushStreamResultEvent(var success: Boolean, var pushType: Int = -1, var pushCateType: Int = -1) : LiveEvent() {
        override fun equals(other: Any?): Boolean {
            return this === other || (other is PushStreamResultEvent && success == other.success && pushType == other.pushType && pushCateType == other.pushCateType)
        }

        override fun hashCode(): Int {
            // success enters first, as 1 or 0. True with both defaults gives (31*1-1)*31-1 = 929,
            // and false gives (0-1)*31-1 = -32.
            var result = if (success) 1 else 0
            result = 31 * result + pushType
            result = 31 * result + pushCateType
            return result
        }

        override fun toString(): String {
            return "PushStreamResultEvent(success=$success, pushType=$pushType, pushCateType=$pushCateType)"
        }
    }

    // Mic Info change
    object RefreshMicInfo : LiveEvent()

    /** the room's layout changed (a link, a face link), so the containers lay out again. */
    object RequestLayoutEvent : LiveEvent()

    /** switch the room screen to the next room (as the swipe gives it) or back to the previous one. */
    data class RoomNextEvent(val liveRoomId: String, val cover: String?, val source: Int, val extraAwakenScheme: String?) : LiveEvent()

    /**
     * Unlike RoomNextEvent, it carries no source and no extra scheme, only the room id and an
     * optional cover.
     */
    data class RoomPrevEvent(val liveRoomId: String, val cover: String?) : LiveEvent()

    /** the room screen has switched to the next room (from `source`) or back to the previous one. */
    data class RoomNextSuccessEvent(val source: Int, val extraAwakenScheme: String?) : LiveEvent()

    /**
     * Carries nothing, while RoomNextSuccessEvent carries the source and the scheme.
     */
    object RoomPrevSuccessEvent : LiveEvent()

    /** a component asks the room screen for an orientation (an `ActivityInfo` orientation). */
    data class OrientationChangeEvent(val orientation: Int) : LiveEvent()

    /** the viewer came back from a recharge, which the first recharge dialog reports. */
    object ReportRechargeEvent : LiveEvent()

    /** the room screen is leaving for the float window, which the player takes over. */
    object ShowLiveWindowEvent : LiveEvent()

    /**
     * The signals that the room's components post with nothing more to say (each is
     * posted bare, as `postEvent(LiveEvent.X)`).
     */
    object AdventureLocationEvent : LiveEvent()
    object AdventureToEndEvent : LiveEvent()
    object AdventureTransEndEvent : LiveEvent()
    object AdventureTransStartEvent : LiveEvent()
    object AnchorChatContinueTipEvent : LiveEvent()
    object BarrierPKContinueChatEvent : LiveEvent()
    object BarrierPKEndEvent : LiveEvent()
    object BarrierPKGameEndEvent : LiveEvent()
    object BarrierPKGameResultFinishEvent : LiveEvent()
    object BarrierPKShowResusCountDownTimeEvent : LiveEvent()
    object BarrierPKUpMicEvent : LiveEvent()
    object ContributeClickEvent : LiveEvent()
    object DismissHalfContainerEvent : LiveEvent()
    // 打开全屏网页容器，url 为要加载的页面
    data class ShowWebViewContainerEvent(val url: String) : LiveEvent()

    /**
     * Carries no url, unlike ShowWebViewContainerEvent, so one shared instance serves every
     * dismissal.
     */
    object DismissWebViewContainerEvent : LiveEvent()
    object FBCleanIncreasePeople : LiveEvent()
    /**
     * The only data class in this run of objects. Its Boolean result is its only field, so two
     * results with the same value are equal.
     */
    data class FBHelpResult(val result: Boolean) : LiveEvent()
    object FBHelpFailureCountDown : LiveEvent()
    object FBHelpGameFailureCountDown : LiveEvent()
    object FBHelpSucCountDown : LiveEvent()
    object H5MicEvent : LiveEvent()
    object LikeClickEvent : LiveEvent()
    object LiveLinkEndEvent : LiveEvent()
    object LiveLinkGameEndEvent : LiveEvent()
    object LiveLinkH5GameEnd : LiveEvent()
    object LiveLinkH5GameLoadSuccess : LiveEvent()
    object NoticeUpdateEvent : LiveEvent()
    object OldLiveLinkStartEvent : LiveEvent()
    object OpenGuessPanel : LiveEvent()
    object OverDueGiftHintEvent : LiveEvent()
    object PlayerStartEvent : LiveEvent()
    object PreLiveEnterEvent : LiveEvent()
    object RechargeHintEvent : LiveEvent()
    object RefreshPartsEvent : LiveEvent()
    object RefreshPlayEvent : LiveEvent()
    object RoomSlideEvent : LiveEvent()
    object SendPlayEventMonitorEvent : LiveEvent()
    object SharpnessClickEvent : LiveEvent()
    object StrawberryTransEndEvent : LiveEvent()
    object StrawberryTransStartEvent : LiveEvent()
    object SwipeConfirmEvent : LiveEvent()
    object UserVoiceAnimEvent : LiveEvent()
    object VideoRTPStopEvent : LiveEvent()

    // 麦序
    data class MicSequencePanelEvent(val action: Int) : LiveEvent() {
        // Written directly, with no dispatcher: identity, then type, then action.
        override fun equals(other: Any?): Boolean {
            return this === other || (other is MicSequencePanelEvent && action == other.action)
        }

        override fun hashCode(): Int {
            // The hash is the action value itself, so action 2 hashes to 2 and equal actions
            // always share a hash.
            return action
        }

        override fun toString(): String {
            return "MicSequencePanelEvent(action=$action)"
        }
    }

    // 展示离开房间按钮
    object ShowRoundRoomGooutEvent : LiveEvent()

    // 展示连麦面板
    object AVLinkPanelEvent : LiveEvent()

    // 打开连麦主持用面板
    object OpenAnchorLinkPanelEvent : LiveEvent()

    // 五子棋游戏开始
    data class NewGobangGameStartEvent(var message: StmNewGobangStartLinkMessage) : LiveEvent() {

        /**
         * Equality and hash defer to StmNewGobangStartLinkMessage's own equals and hashCode.
         * message is a var, so replacing it changes both.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NewGobangGameStartEvent) return false
            if (message != other.message) return false
            return true
        }

        override fun hashCode(): Int  { return message.hashCode()
        }

        override fun toString(): String {
            return "NewGobangGameStartEvent(message=$message)"
        }
    }

    // 接收到游戏结束消息的Event
    data class NewGobangGameOverEvent(var message: NewGobangGameOverMessage?) : LiveEvent()

    // 打开涂鸦面板（source: 1 房间入口，2 脚本页面）
    data class DoodleClickEvent(val source: Int) : LiveEvent()

    // 小精灵宠物：action 为打开/关闭首页、提示弹窗等，any 为随之传递的数据
    data class BokePetEvent(val action: Int, val any: Any?) : LiveEvent()

    // 时光宝箱面板：action 为打开/关闭首页、领奖等，any 为随之传递的数据
    data class TimeBoxPanelEvent(val action: Int, val any: Any?) : LiveEvent()

    // 大冒险面板：action 1 打开，3 关闭报名面板，4 重新报名
    data class AdventurePanelEvent(val action: Int) : LiveEvent()

    // 飞翔的啵克面板：action 1 打开报名面板，3 关闭
    data class FlappyBokePanelEvent(val action: Int) : LiveEvent()

    // 打开礼物面板，定位到指定的tab、礼物与数量；linkUrl 为打开时一并跳转的链接
    data class OpenGiftPanelEvent(val typeId: Int = 0, val giftId: Int = 0, val tabId: Int = 0,
                                  val giftNumber: Int = 0, val linkUrl: String? = "") : LiveEvent()

    // 打开定制礼物面板（giftId 礼物，tabId 礼物面板的tab，source 来源）；needLogin 时未登录先去登录
    data class OpenCustomizationGiftPanel(val giftId: Int, val tabId: Int, val source: String,
                                          val needLogin: Boolean = true) : LiveEvent()

    // 送出礼物（giftId 礼物，giftType 礼物类型）
    data class RewardGiftEvent(val giftId: Int, val giftType: Int) : LiveEvent()

    // 使用贵族体验卡（type 体验卡类型）
    data class UseNobleExpCardEvent(val giftId: Int, val type: Int, val hasSeenNobleDesc: Boolean) : LiveEvent()

    // 展示首充弹窗（updateParts 是否刷新挂件，ext 为接口返回的扩展信息，如 level）
    data class ShowFirstRechargeDialogEvent(val updateParts: Boolean, val ext: Map<String, String>?) : LiveEvent()

    /** Pay for a first recharge gear (its index, the price, the pay channel) inside the room. */
    data class FirstRechargePayEvent(val level: Int, val price: String, val channel: String) : LiveEvent()

    /** A page's list of gifts to send, one reward each. */
    data class RewardGiftListEvent(val rewardList: List<com.ixrovio.baselive.data.bean.H5GiftInfo>) : LiveEvent()

    // 打开五子棋面板
    data class OpenGoBangPanelEvent(val ruleUrl: String? = "", val liveRoomId : String? =  "", val imageResUrl :String? = "")  : LiveEvent()


    /**
     * 鲨鱼啃牙牌子数据变化
     *
     * @constructor Create Shark teeth change event
     */
    data class SharkTeethChangeEvent(var teeth: IntArray) : LiveEvent() {
        // Overridden so that the IntArray compares by content through contentEquals. Events built
        // from separate arrays that both hold [1, 0, 2] are equal, and writing into a shared array
        // changes the answer.
        override fun equals(other: Any?): Boolean {
            val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 8648, 4)
            if (patchResult.isSupported) return patchResult.result as Boolean
            AppMethodBeat.i(22311)
            // Each early return attaches the closing call with also, so the pair stays matched
            // whichever check ends the method.
            if (this === other) return true.also {
                AppMethodBeat.o(22311)
            }
            if (other !is SharkTeethChangeEvent) return false.also {
                AppMethodBeat.o(22311)
            }

            if (!teeth.contentEquals(other.teeth)) return false.also {
                AppMethodBeat.o(22311)
            }

            return true.also {
                AppMethodBeat.o(22311)
            }
        }

        override fun hashCode(): Int {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8648, 3)
            if (patchResult.isSupported) return patchResult.result as Int
            AppMethodBeat.i(22309)
            // contentHashCode starts from 1 and folds each element in with 31. [1, 2] gives
            // (31*1+1)*31+2 = 994, so content-equal arrays always hash alike.
            return teeth.contentHashCode().also {
                AppMethodBeat.o(22309)
            }
        }

        override fun toString(): String {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8648, 2)
            if (patchResult.isSupported) return patchResult.result as String
            AppMethodBeat.i(22307)
            // contentToString prints the elements, for example teeth=[1, 0, 2]. Interpolating the
            // array directly would print its type and identity instead.
            return "SharkTeethChangeEvent(teeth=${teeth.contentToString()})".also {
                AppMethodBeat.o(22307)
            }
        }

    }

    /**鲨鱼啃牙开始*/
    object SharkToothStartEvent : LiveEvent()

    /**鲨鱼啃牙结束*/
    object SharkToothEndEvent : LiveEvent()

    /**
     * 鲨鱼啃牙状态
     *
     * @constructor Create Shark tooth status event
     */
    // The X-ray found this tooth safe; the shark header opens it and the chat shows it
    data class SharkToothSafeEvent(val toothNo: Int) : LiveEvent()

    /**
     * Only toString is written by hand. equals and hashCode stay generated over state, result and
     * toothNo, which are all vars; result defaults to false and toothNo to 0.
     */
    data class SharkToothStatusEvent(var state: Int, var result: Boolean = false, var toothNo: Int = 0) : LiveEvent() {
        override fun toString(): String {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8653, 1)
            if (patchResult.isSupported) return patchResult.result as String
            AppMethodBeat.i(22570)
            return "SharkToothStatusEvent(state=$state, result=$result, toothNo=$toothNo)".also {
                AppMethodBeat.o(22570)
            }
        }

    }

    /**
     * 鲨鱼啃牙结果
     *
     * @constructor Create 鲨鱼啃牙结果
     */
    data class SharkToothResultEvent(var result: Boolean) : LiveEvent() {
        /**
         * Only toString goes through the dispatcher. The generated equals and hashCode read the
         * var result at the moment they are called.
         */
        override fun toString(): String {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8650, 1)
            if (patchResult.isSupported) return patchResult.result as String
            AppMethodBeat.i(22407)
            return "SharkToothResultEvent(result=$result)".also {
                AppMethodBeat.o(22407)
            }
        }

    }

    /**
     * 关闭addlive
     *
     * @constructor Create Close add mic event
     */
    object CloseAddMicEvent : LiveEvent()


    /**
     * 改变麦上播主
     *
     * @constructor Create Change add mic event
     */
    data class ChangeAddMicEvent(var uids: ArrayList<String>) : LiveEvent() {
        /**
         * uids compares with list equality, element by element in order. So [a, b] and [b, a]
         * differ, while two separate lists holding the same ids in the same order are equal.
         */
        override fun equals(other: Any?): Boolean {
            val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 8517, 4)
            if (patchResult.isSupported) return patchResult.result as Boolean
            AppMethodBeat.i(19850)
            if (this === other) return true.also {
                AppMethodBeat.o(19850)
            }
            if (other !is ChangeAddMicEvent) return false.also {
                AppMethodBeat.o(19850)
            }

            if (uids != other.uids) return false.also {
                AppMethodBeat.o(19850)
            }

            return true.also {
                AppMethodBeat.o(19850)
            }
        }

        override fun hashCode(): Int {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8517, 3)
            if (patchResult.isSupported) return patchResult.result as Int
            AppMethodBeat.i(19849)
            // The list hash folds each element's hash in with 31, starting from 1. ["a"] gives
            // 31+97 = 128, and an empty list gives 1.
            return uids.hashCode().also {
                AppMethodBeat.o(19849)
            }
        }

        override fun toString(): String {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8517, 2)
            if (patchResult.isSupported) return patchResult.result as String
            AppMethodBeat.i(19846)
            return "ChangeAddMicEvent(uids=$uids)".also {
                AppMethodBeat.o(19846)
            }
        }

    }

    /**
     * 强制闭麦
     *
     * @constructor Create Gobang force mute event
     */
    data class GobangForceMuteEvent(val mute: Boolean) : LiveEvent() {
        /**
         * Only toString is written by hand; equals and hashCode stay generated over mute.
         */
        override fun toString(): String {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8559, 1)
            if (patchResult.isSupported) return patchResult.result as String
            AppMethodBeat.i(20493)
            return "GobangForceMuteEvent(mute=$mute)".also {
                AppMethodBeat.o(20493)
            }
        }

    }

    /**
     * 麦克风设置响应
     *
     * @constructor Create Gobang mic event
     */
    data class GobangMicEvent(val mute: Boolean) : LiveEvent() {
        /**
         * Same single Boolean name as GobangForceMuteEvent, but a separate type, so the two never
         * compare equal even with the same mute value.
         */
        override fun toString(): String {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8560, 1)
            if (patchResult.isSupported) return patchResult.result as String
            AppMethodBeat.i(20496)
            return "GobangMicEvent(mute=$mute)".also {
                AppMethodBeat.o(20496)
            }
        }

    }

    /**
     * 同心圆是否打开轻聊
     *
     * @constructor Create Voice link mic event
     */
    object VoiceLinkMicEvent : LiveEvent()

    /**
     * 轻聊同意不同意
     *
     * @constructor Create Voice link mic result event
     */
    data class VoiceLinkMicResultEvent(val mute: Boolean) : LiveEvent() {
        override fun toString(): String {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8716, 1)
            if (patchResult.isSupported) return patchResult.result as String
            AppMethodBeat.i(24682)
            return "VoiceLinkMicResultEvent(mute=$mute)".also {
                AppMethodBeat.o(24682)
            }
        }

    }

    /**
     * 面板展开收起变化事件
     *
     * @constructor Create Panel change event
     */
    data class PanelChangeEvent(val visible: Boolean) : LiveEvent() {
        /**
         * Only toString is written by hand, so PanelChangeEvent(true) equals any other
         * PanelChangeEvent(true) through the generated equals.
         */
        override fun toString(): String {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8605, 1)
            if (patchResult.isSupported) return patchResult.result as String
            AppMethodBeat.i(21379)
            return "PanelChangeEvent(visible=$visible)".also {
                AppMethodBeat.o(21379)
            }
        }

    }

    /**
     * This object and CloseActivityContainerEvent carry nothing, so a receiver tells them apart by
     * type alone.
     */
    object ShowActivityContainerEvent : LiveEvent()

    object CloseActivityContainerEvent : LiveEvent()


    /**
     * The methods appear in the order toString, hashCode, equals, then init. This order does not
     * change behaviour, because the constructor sets id before any init block runs.
     */
    data class PlayWithSaveGameInfoEvent(
        var id: String = ""
    ) : LiveEvent() {
        override fun toString(): String {
            // The result is typed as PatchResult and the call is built with emptyArray(). A
            // supported result must be a non-null String.
            val patchResult: PatchResult =
                PatchDispatcher.dispatch(
                    emptyArray(),
                    this,
                    false,
                    8608,
                    2
                )
            return if (patchResult.isSupported) {
                patchResult.result as String
            } else {
                AppMethodBeat.i(21440)
                val text = "PlayWithSaveGameInfoEvent(id=$id)"
                AppMethodBeat.o(21440)
                text
            }
        }

        override fun hashCode(): Int {
            val patchResult: PatchResult =
                PatchDispatcher.dispatch(
                    emptyArray(),
                    this,
                    false,
                    8608,
                    3
                )
            return if (patchResult.isSupported) {
                patchResult.result as Int
            } else {
                AppMethodBeat.i(21441)
                // The hash is id's String hash, for example 97 for "a", so events with equal ids
                // hash alike.
                val hash = id?.hashCode() ?: 0
                AppMethodBeat.o(21441)
                hash
            }
        }

        override fun equals(other: Any?): Boolean {
            val patchResult: PatchResult =
                PatchDispatcher.dispatch(
                    arrayOf(other),
                    this,
                    false,
                    8608,
                    4
                )
            return if (patchResult.isSupported) {
                patchResult.result as Boolean
            } else {
                AppMethodBeat.i(21442)
                // Identity skips both checks and falls through to true. Otherwise, a non-matching
                // type or a different id returns false early, and each path makes the closing call
                // before it leaves.
                if (this !== other) {
                    if (other !is PlayWithSaveGameInfoEvent) {
                        AppMethodBeat.o(21442)
                        return false
                    }
                    if (id != other.id) {
                        AppMethodBeat.o(21442)
                        return false
                    }
                }
                AppMethodBeat.o(21442)
                true
            }
        }

        /**
         * Placed last, but it behaves as in the other classes: the pair runs once per
         * construction, copy() included.
         */
        init {
            AppMethodBeat.i(21435)
            AppMethodBeat.o(21435)
        }
    }

    /**
     * 玩法的livebus 事件对象
     */
    object PlayWithLinkViewCheckEvent : LiveEvent() {
        /**
         * An object's init runs once, when PlayWithLinkViewCheckEvent is first used, not on each
         * post; after that, every use sees the same instance.
         */
        init {
            AppMethodBeat.i(21433)
            AppMethodBeat.o(21433)
        }
    }

    /**
     * Same layout as PlayWithSaveGameInfoEvent, with its own numbers. Since each equals checks its
     * own type, the two never compare equal, even when their ids match.
     */
    data class PlayWithStartPlayEvent(
        var id: String = ""
    ) : LiveEvent() {
        override fun toString(): String {
            val patchResult: PatchResult =
                PatchDispatcher.dispatch(
                    emptyArray(),
                    this,
                    false,
                    8609,
                    2
                )
            return if (patchResult.isSupported) {
                patchResult.result as String
            } else {
                AppMethodBeat.i(21479)
                val text = "PlayWithStartPlayEvent(id=$id)"
                AppMethodBeat.o(21479)
                text
            }
        }

        override fun hashCode(): Int {
            val patchResult: PatchResult =
                PatchDispatcher.dispatch(
                    emptyArray(),
                    this,
                    false,
                    8609,
                    3
                )
            return if (patchResult.isSupported) {
                patchResult.result as Int
            } else {
                AppMethodBeat.i(21481)
                val hash = id?.hashCode() ?: 0
                AppMethodBeat.o(21481)
                hash
            }
        }

        override fun equals(other: Any?): Boolean {
            val patchResult: PatchResult =
                PatchDispatcher.dispatch(
                    arrayOf(other),
                    this,
                    false,
                    8609,
                    4
                )
            return if (patchResult.isSupported) {
                patchResult.result as Boolean
            } else {
                AppMethodBeat.i(21482)
                if (this !== other) {
                    if (other !is PlayWithStartPlayEvent) {
                        AppMethodBeat.o(21482)
                        return false
                    }
                    if (id != other.id) {
                        AppMethodBeat.o(21482)
                        return false
                    }
                }
                AppMethodBeat.o(21482)
                true
            }
        }

        init {
            AppMethodBeat.i(21475)
            AppMethodBeat.o(21475)
        }
    }

    /**
     * Holds an Array, and an array's own equals is identity, so all three methods are written here
     * to work on content instead.
     */
    data class CommonVoiceData(
        val uidArray: Array<String>,
    ) : LiveEvent() {


        override fun toString(): String {
            val patchResult: PatchResult =
                PatchDispatcher.dispatch(
                    emptyArray(),
                    this,
                    false,
                    8524,
                    1
                )
            return if (patchResult.isSupported) {
                patchResult.result as String
            } else {
                AppMethodBeat.i(19877)
                // Arrays.toString lists the elements, so ["1", "2"] prints
                // CommonVoiceData(uidArray=[1, 2]).
                val text = "CommonVoiceData(uidArray=${Arrays.toString(uidArray)})"
                AppMethodBeat.o(19877)
                text
            }
        }

        override fun hashCode(): Int {
            val patchResult: PatchResult =
                PatchDispatcher.dispatch(
                    emptyArray(),
                    this,
                    false,
                    8524,
                    2
                )
            return if (patchResult.isSupported) {
                patchResult.result as Int
            } else {
                AppMethodBeat.i(19879)
                // contentHashCode folds each String's hash in with 31, starting from 1. ["a"]
                // gives 31+97 = 128, and arrays with the same strings in the same order hash
                // alike.
                val hash = uidArray?.contentHashCode() ?: 0
                AppMethodBeat.o(19879)
                hash
            }
        }

        override fun equals(other: Any?): Boolean {
            val patchResult: PatchResult =
                PatchDispatcher.dispatch(
                    arrayOf(other),
                    this,
                    false,
                    8524,
                    3
                )
            return if (patchResult.isSupported) {
                patchResult.result as Boolean
            } else {
                AppMethodBeat.i(19881)
                // Identity falls straight through to true. Otherwise, a wrong type, or arrays that
                // differ in length, order or any element, return false early.
                if (this !== other) {
                    if (other !is CommonVoiceData) {
                        AppMethodBeat.o(19881)
                        return false
                    }
                    // 数组按内容比较，哈希按内容计算
                    if (!uidArray.contentEquals(other.uidArray)) {
                        AppMethodBeat.o(19881)
                        return false
                    }
                }
                AppMethodBeat.o(19881)
                true
            }
        }

        init {
            AppMethodBeat.i(19874)
            AppMethodBeat.o(19874)
        }
    }


    /**
     * soundList compares with ArrayList equality, so order matters and each pair of entries is
     * matched by UserVolume's own equals. soundList is a var, so reassigning it changes both
     * equality and hash.
     */
    data class RTCSoundEvent(
        var soundList: ArrayList<UserVolume>,
    ) : LiveEvent() {
        override fun toString(): String {
            val patchResult: PatchResult =
                PatchDispatcher.dispatch(
                    emptyArray(),
                    this,
                    false,
                    8620,
                    2
                )
            return if (patchResult.isSupported) {
                patchResult.result as String
            } else {
                AppMethodBeat.i(21649)
                val text = "RTCSoundEvent(soundList=$soundList)"
                AppMethodBeat.o(21649)
                text
            }
        }

        override fun hashCode(): Int {
            val patchResult: PatchResult =
                PatchDispatcher.dispatch(
                    emptyArray(),
                    this,
                    false,
                    8620,
                    3
                )
            return if (patchResult.isSupported) {
                patchResult.result as Int
            } else {
                AppMethodBeat.i(21650)
                // The hash is soundList's list hash, built in order from each UserVolume's hash,
                // so it agrees with the element-wise equals that follows.
                val hash = soundList?.hashCode() ?: 0
                AppMethodBeat.o(21650)
                hash
            }
        }

        override fun equals(other: Any?): Boolean {
            val patchResult: PatchResult =
                PatchDispatcher.dispatch(
                    arrayOf(other),
                    this,
                    false,
                    8620,
                    4
                )
            return if (patchResult.isSupported) {
                patchResult.result as Boolean
            } else {
                AppMethodBeat.i(21651)
                if (this !== other) {
                    if (other !is RTCSoundEvent) {
                        AppMethodBeat.o(21651)
                        return false
                    }
                    if (soundList != other.soundList) {
                        AppMethodBeat.o(21651)
                        return false
                    }
                }
                AppMethodBeat.o(21651)
                true
            }
        }

        init {
            AppMethodBeat.i(21643)
            AppMethodBeat.o(21643)
        }
    }

    /**
     * The defaults of -1 and false let a caller build an event with neither field set. Only
     * toString is written by hand, so equality stays generated over action and result.
     */
    data class StmAVsStatusUpdateEvent(
        val action: Int = -1,
        val result: Boolean = false
    ) : LiveEvent() {
        override fun toString(): String {
            val patchResult: PatchResult =
                PatchDispatcher.dispatch(
                    emptyArray(),
                    this,
                    false,
                    8670,
                    1
                )
            return if (patchResult.isSupported) {
                patchResult.result as String
            } else {
                AppMethodBeat.i(23082)
                val text = "StmAVsStatusUpdateEvent(action=$action, result=$result)"
                AppMethodBeat.o(23082)
                text
            }
        }
    }

    /**
     * 悬浮球的开启&关闭
     * @param isOpen 是否开启
     */
    data class StmFloatWindowOnOffEvent(
        val isOpen: Boolean = false
    ) : LiveEvent() {
        /**
         * Only toString is written by hand. isOpen defaults to false, so
         * StmFloatWindowOnOffEvent() equals StmFloatWindowOnOffEvent(false).
         */
        override fun toString(): String {
            val patchResult: PatchResult =
                PatchDispatcher.dispatch(
                    emptyArray(),
                    this,
                    false,
                    8675,
                    1
                )
            return if (patchResult.isSupported) {
                patchResult.result as String
            } else {
                AppMethodBeat.i(23180)
                val text = "StmFloatWindowOnOffEvent(isOpen=$isOpen)"
                AppMethodBeat.o(23180)
                text
            }
        }
    }

    /**
     * Same pattern, with isShow as the field. The trailing comma after the parameter is allowed by
     * Kotlin and changes nothing.
     */
    data class StmShowHidePreTopEvent(
        val isShow: Boolean = false,
    ) : LiveEvent() {
        override fun toString(): String {
            val patchResult: PatchResult =
                PatchDispatcher.dispatch(
                    emptyArray(),
                    this,
                    false,
                    8680,
                    1
                )
            return if (patchResult.isSupported) {
                patchResult.result as String
            } else {
                AppMethodBeat.i(23260)
                val text = "StmShowHidePreTopEvent(isShow=$isShow)"
                AppMethodBeat.o(23260)
                text
            }
        }
    }

    object StmChangePlayWithPanel : LiveEvent()

    /**
     * 正在打开通麦/打开视频
     */
    object StmPlayWithAddCam : LiveEvent()

    /**
     * 手机端切换直横屏
     */
    data class StmScreenKindSwitch(val kind: Int) : LiveEvent()

    /**
     * 直播播放分辨率
     */
    data class PlayResolutionEvent(val w: Int, val h: Int) : LiveEvent()

    /**
     * [YpTRTCPkService]推流结果
     */
    data class LivePkResultEvent(val result: Int, val msg: String) : LiveEvent()

    /**
     * [YpTRTCPkService]拉流结果
     */
    data class LinkResultEvent(val result: Boolean) : LiveEvent()

    /**
     * A separate type from LinkResultEvent, so the same result on the two never compares equal.
     */
    data class AVLinkResultEvent(val result: Boolean): LiveEvent()

    /**
     * result and msg both take part in equality, so the same outcome with different text gives
     * distinct events.
     */
    data class LinkConnectedEvent(val result: Boolean, val msg: String) : LiveEvent()

    /**
     * 直播流播放成功标识事件
     */
    data class LiveStreamSuccessEvent(
        val isFirstFrameRendered: Boolean = false
    ) : LiveEvent()

    /**
     * [YpStreamService]本地换肤标识事件
     */
    data class SkinChangeEvent(val result: Boolean) : LiveEvent()

    /**
     * [YpStreamService]STM内容发送事件
     */
    data class StmContentSendEvent(val process: Float) : LiveEvent()

    data class VideoMuteEvent(val mute: Boolean) : LiveEvent()

    /**
     * clearFrame is the only field, so two stop events with the same flag are equal.
     */
    data class VideoStopEvent(val clearFrame: Boolean) : LiveEvent()

    /**
     * scaleMode is a var, and the generated copy lets a sender post a changed mode without
     * touching the original instance.
     */
    data class VideoScalingModeEvent(var scaleMode: Int) : LiveEvent()

    /**
     * Both properties are vars, so a receiver can rewrite the user id or the message on the
     * instance it holds; the generated toString prints both.
     */
    data class TRTCRecMsgData(var userId: String, var message: String) : LiveEvent()

    /**
     * 本地看真人/动画开关事件
     */
    data class ChangeVideoKind(val kind: Int) : LiveEvent()
    /**
     * Separate from ChangeVideoKind even though both carry one Int, so a kind and a type never
     * compare equal.
     */
    data class ChangeVideoType(val type: Int) : LiveEvent()

    /**
     * recv own give audience gift msg,no batch
     */
    data class ReceiveMyselfGiveMsg(val message: GiftMessageBean) : LiveEvent()

    /**
     * 匿名入场/退场
     */
    data class StealthMsg(val stealthState: Int, val time: Long) : LiveEvent()

    /**
     * Marked deprecated, so each use compiles with a warning that names its replacements; success
     * defaults to false.
     */
    @Deprecated("replace by RTPPrepareEvent/RTPStopEvent")
    data class MicLinkEvent(val success: Boolean = false) : LiveEvent()

    /**
     * 真人模式下发起连麦预检通知事件
     */
    data class RTPPrepareEvent(val status: Int, val callStatus: Int) : LiveEvent()

    /**
     * 真人模式下结束连麦通知事件
     */
    data class RTPStopEvent(val status: Int) : LiveEvent()

    /**
     * 真人模式下上麦成功/失败通知事件
     */
    data class WrapperLinkEvent(val status: Int, val success: Boolean, val desc: String) :
        LiveEvent()

    /**
     * 真人模式下上麦失败通知事件
     */
    data class WrapperLinkFailedEvent(val status: Int, val code: Int, val desc: String) :
        LiveEvent()

    /**
     * 真人模式下自己下麦成功通知事件
     */
    data class WrapperDownEvent(val status: Int, val success: Boolean, val desc: String) :
        LiveEvent()

    /**
     * A class, not an object: each WrapperClickEvent() is a new instance that equals only itself
     * and prints only its simple name, so receivers match it with is rather than ==.
     */
    class WrapperClickEvent : LiveEvent()

    /**
     * An object, unlike WrapperClickEvent just above, so every post shares one instance and ==
     * matches it.
     */
    object WrapperRefreshEvent : LiveEvent()
    object GiftTitleChangeEvent : LiveEvent()
    /**
     * msg is nullable, so a dialog event may carry no text; all three fields take part in
     * equality.
     */
    data class HoustonCardDialog(val target: Int, val state: Int, val msg: String?) : LiveEvent()
    /**
     * Carries the same target and state as HoustonCardDialog but no text. They are separate types,
     * so they never compare equal.
     */
    data class HoustonCardShield(val target: Int, val state: Int) : LiveEvent()
    /**
     * emojiConfig is nullable, so a commit may carry no emoji setting. When one is present,
     * equality also relies on EmojiConfig's own equals.
     */
    data class CardKeyCommitEvent(
        val content: String,
        val keyType: Int,
        val emojiConfig: EmojiConfig?
    ) : LiveEvent()

    /**
     * 关注/取关结果
     */
    data class FollowResultEvent(val uid: String, val status: Boolean, val isFromDetail: Boolean) : LiveEvent()


    // The room's events that carry data, written from their posters and receivers.
    // 闯关PK进入下一步，stepType 为 BarrierStep 的类型
    data class BarrierNextStepEvent(val stepType: Int) : LiveEvent()

    // 闯关PK游戏区展开或收起
    data class BarrierPKGameExpandChange(val visible: Boolean) : LiveEvent()

    // 发给页面脚本的事件：key 为事件名，data 为其内容
    data class BriralioEvent(val key: String, val data: String? = null) : LiveEvent()

    // 礼物动画换到顶层播放器（或换回）
    data class ChangeGiftPlayerEvent(val useTop: Boolean) : LiveEvent()

    // 公屏随键盘上移的距离
    data class ChatTranslationYChangeEvent(val translationY: Float) : LiveEvent()

    // 首充状态
    data class FirstRechargeEvent(val status: Boolean) : LiveEvent()

    // 礼物面板高度变化
    data class GiftPanelChangeEvent(val height: Int) : LiveEvent()

    // 礼物面板打开或关闭
    data class GiftPanelEvent(val showing: Boolean) : LiveEvent()

    // 打开涂鸦礼物面板
    data class GraffitiPanelOpen(val giftId: Int, val tabId: Int) : LiveEvent()

    // 键盘弹出或收起
    data class KeyboardEvent(val visible: Boolean) : LiveEvent()

    // 连线小游戏页面缩小或展开
    data class LiveLinkH5MiniPage(val visible: Boolean) : LiveEvent()

    // 连线开始动画结束，showAnim 为是否播放了PK动画
    data class LiveLinkStartAnimEndEvent(val showAnim: Boolean) : LiveEvent()

    // A link starts; showAnim: whether its start animation plays
    data class LiveLinkStartEvent(val showAnim: Boolean) : LiveEvent()

    // A link game starts: its game code, and whether it started while the user was in the room
    data class LiveLinkGameStartEvent(val gameCode: String, val inRoomStart: Boolean) : LiveEvent()

    // The uids speaking loud enough in a game link, for the game page's voice ripples
    class H5VoiceRippleEvent(val uidArray: Array<String>) : LiveEvent()

    // A game's RTP video starts playing
    class VideoRTPStartEvent : LiveEvent()

    // A dialog or view of this class is about to show (others that can't stand beside it close)
    data class ShowDialogOrViewEvent(val clz: Class<*>) : LiveEvent()

    // 公屏停止或恢复自动滚动
    data class MessageScrollEvent(val stopScroll: Boolean) : LiveEvent()

    // 打开贡献PK面板，panelData 为面板数据（JSON）
    data class OpenContributePKPanel(val panelData: String) : LiveEvent()

    // 连麦面板动作
    data class RTPPanelEvent(val action: Int) : LiveEvent()

    // 更多推荐打开或关闭
    data class RecommendMoreEvent(val isOpen: Boolean) : LiveEvent()

    // 切换清晰度，desc 为清晰度名
    data class SharpnessSwitchEvent(val desc: String?) : LiveEvent()

    // 底部气泡：文案、气泡类型、礼物与其tab
    data class ShowBubbleEvent(val text: String?, val bubbleType: Int, val giftId: Int, val tabId: Int) : LiveEvent()

    // 设置里的开关：弹幕、特效、贵族弹幕、贵族进场消息
    data class SwitchDanmuEvent(val enable: Boolean) : LiveEvent()

    /** the fans club guide is due; [scene] 0 for the first guide, 2 for a repeat. */
    data class FansGuideEvent(val scene: Int) : LiveEvent()

    /**
     * This event and the next two each carry a single enable flag. Because they are distinct
     * types, SwitchEffectEvent(true) never equals SwitchNobleBarrageEvent(true).
     */
    data class SwitchEffectEvent(val enable: Boolean) : LiveEvent()

    data class SwitchNobleBarrageEvent(val enable: Boolean) : LiveEvent()

    data class SwitchNobleEntryMsg(val enable: Boolean) : LiveEvent()

    // 私信未读提示显示或隐藏
    data class UpdatePrivateTipEvent(val show: Boolean) : LiveEvent()

    /** a script panel asks for the room's share dialog; [panelType] the asking panel. */
    data class OpenShareDialogEvent(val panelType: String?) : LiveEvent()

    /** the anchor's voice animation ended; the top panel resets the anchor's column. */
    object AnchorVoiceAnimEvent : LiveEvent()

    // The link, PK and barrier games' events, written from their posters and receivers:
    /** A link game page's action, handed on to the game page as it came. */
    data class LiveLinkH5GameActionEvent(val eventStr: String) : LiveEvent()

    /** A game the room was playing (its type, e.g. "ADVENTURE", "VOICE_LINK") is to be restored. */
    data class GameRestoreEvent(val type: String) : LiveEvent()

    /** The link view shows; [withBusiness] whether a game business came with it. */
    data class AVLinkViewHasShowEvent(val withBusiness: Boolean, val header: Any? = null, val footer: Any? = null) : LiveEvent()

    /** The barrier seat's RTC link is to be opened with the seat's up-seat data. */
    data class RequestRtcOpenSpeaker(val seatUpData: com.ixrovio.live.liveroom.common.data.bean.SeatUpData?) : LiveEvent()

    /** The PK's penalty time ended. */
    object PKPennalModeEnd : LiveEvent()

    /** The seats whose users are speaking, by seat id. */
    class AVLinkSpeakingIndex(val speackingIds: Array<String>) : LiveEvent()

    /** An adventure player's info from the script: the player's uid and the adventure id. */
    data class AdventureInfoEvent(val uid: String, val adventureId: String) : LiveEvent()

    /** The RTP link is to hang up. */
    object RTPHangupEvent : LiveEvent()

    /** The RTP link's mic is to be switched. */
    object SwitchMicEvent : LiveEvent()

    // events that the room's components post and hear, written from their posters and receivers:
    /** A room card's half-screen web page is asked for; [bundle] holds the page's arguments. */
    data class ShowHalfContainerEvent(val bundle: android.os.Bundle?) : LiveEvent()

    /** An anchor task's chat message (codes 10297, 10307) was tapped, with its text. */
    data class AnchorTaskEvent(val content: String, val code: Int) : LiveEvent()

    /** The adventure game's script asks for the apply list. */
    object AdventureApplyListEvent : LiveEvent()

    /** The adventure game's apply fee was edited (the script's text). */
    data class AdventureFeeEvent(val fee: String) : LiveEvent()

    /** A script asks to start or stop sending [key]'s data with the stream. */
    data class BriralioSEIEvent(val start: Boolean, val key: String, val data: Any? = null) : LiveEvent()

    /** The room's chat list is cleared (a gobang game's link was accepted). */
    class ClearAllMsgEvent : LiveEvent()

    /** A new gobang game's link request, as the link message gives it. */
    data class NewGobangGameRequestEvent(val linkContent: com.velvatra.sona.data.entity.LinkContentData) : LiveEvent()

    /** The new gobang game ended; its board goes. */
    object NewGobangEndEvent : LiveEvent()

    /** The seats whose users are speaking in the play-with room. */
    data class SeatSoundSignEvent(val seatIds: Array<String>) : LiveEvent()

    /** The gift panel is to close. */
    object GiftPanelCloseEvent : LiveEvent()

    /** A lottery gift is drawn [lotteryTimes] times from pool [lotteryPoolId]. */
    data class LotteryEvent(val lotteryTimes: Int, val lotteryPoolId: Int) : LiveEvent()

    /** A gift reward that is a sticker, shown as one instead of its effect. */
    data class StmStickerGift(val message: com.ixrovio.baselive.im.msg.GiftRewardMessage) : LiveEvent()
}
