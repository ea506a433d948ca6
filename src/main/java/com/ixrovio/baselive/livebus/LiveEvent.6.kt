package com.ixrovio.baselive.livebus

/**
 * Sealed, so a when over LiveEvent can be exhaustive. Adding a subtype breaks such when
 * expressions until they handle it.
 */
sealed class LiveEvent {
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

    data class AVLinkResultEvent(val result: Boolean): LiveEvent()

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

    data class VideoStopEvent(val clearFrame: Boolean) : LiveEvent()

    /**
     * A var property, so any holder of this instance can change scaleMode, and equals/hashCode
     * follow the current value.
     */
    data class VideoScalingModeEvent(var scaleMode: Int) : LiveEvent()

    /**
     * Both fields are var and can be reassigned after posting, so equality and hashCode track the
     * latest values.
     */
    data class TRTCRecMsgData(var userId: String, var message: String) : LiveEvent()

    /**
     * 本地看真人/动画开关事件
     */
    data class ChangeVideoKind(val kind: Int) : LiveEvent()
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
     * Emit RTPPrepareEvent or RTPStopEvent instead.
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
     * A plain class rather than an object or data class, so every instance is distinct and equals
     * compares identity. Two clicks never compare equal.
     */
    class WrapperClickEvent : LiveEvent()

    object WrapperRefreshEvent : LiveEvent()
    object GiftTitleChangeEvent : LiveEvent()
    data class HoustonCardDialog(val target: Int, val state: Int, val msg: String?) : LiveEvent()
    data class HoustonCardShield(val target: Int, val state: Int) : LiveEvent()
    data class CardKeyCommitEvent(
        val content: String,
        val keyType: Int,
        val emojiConfig: EmojiConfig?
    ) : LiveEvent()

}
