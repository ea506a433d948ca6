package com.ixrovio.baselive.livebus

import com.ixrovio.baselive.im.msg.NewGobangGameOverMessage
import com.ixrovio.baselive.im.msg.StmNewGobangStartLinkMessage

/**
 * Sealed, so a when over LiveEvent must cover every subtype here; the object events are single
 * instances.
 */
sealed class LiveEvent {
    // 发起推流
    data class PushStreamEvent(var pushType: Int = -1, var pushCateType: Int = -1) : LiveEvent() {
        override fun equals(other: Any?): Boolean {
            return this === other || (other is PushStreamEvent && pushType == other.pushType && pushCateType == other.pushCateType)
        }

        override fun hashCode(): Int {
            var result = pushType
            // The hash is 31 * pushType + pushCateType, built from the same fields equals
            // compares; pushType 2 and pushCateType 3 give 65. Both are var, so changing one while
            // the event is a hash key breaks lookup.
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
            // success counts as 1 or 0 before the ints are folded in; true, 1, 2 gives
            // (31*1+1)*31+2 = 994.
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

    // 麦序
    data class MicSequencePanelEvent(val action: Int) : LiveEvent() {
        override fun equals(other: Any?): Boolean {
            return this === other || (other is MicSequencePanelEvent && action == other.action)
        }

        override fun hashCode(): Int {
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

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NewGobangGameStartEvent) return false
            // Equality and the hash both rest on the message's own equals and hashCode.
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

    // 打开五子棋面板
    data class OpenGoBangPanelEvent(val ruleUrl: String? = "", val liveRoomId : String? =  "", val imageResUrl :String? = "")  : LiveEvent()
}
