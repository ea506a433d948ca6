package com.ixrovio.baselive.livebus

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 *     CloseAddMicEvent
 *     ChangeAddMicEvent 实时上传现在麦上的主播
 */
sealed class LiveEvent {

    /**
     * 鲨鱼啃牙牌子数据变化
     *
     * @constructor Create Shark teeth change event
     */
    data class SharkTeethChangeEvent(var teeth: IntArray) : LiveEvent() {
        override fun equals(other: Any?): Boolean {
            // When the dispatcher reports the call as supported, its result replaces the whole
            // body, so the AppMethodBeat i/o pair below never runs. The cast requires that result
            // to be a Boolean.
            val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 8648, 4)
            if (patchResult.isSupported) return patchResult.result as Boolean
            // Every return path below calls AppMethodBeat.o with the same id as this i. A new
            // early return must do the same, or the i call is left unmatched.
            AppMethodBeat.i(22311)
            // The o call sits inside also, so it runs after the return value is computed and just
            // before the method exits.
            if (this === other) return true.also {
                AppMethodBeat.o(22311)
            }
            if (other !is SharkTeethChangeEvent) return false.also {
                AppMethodBeat.o(22311)
            }

            if (teeth != other.teeth) return false.also {
                AppMethodBeat.o(22311)
            }

            return true.also {
                AppMethodBeat.o(22311)
            }
        }

        override fun hashCode(): Int {
            // A patched result must be an Int, or the cast fails.
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8648, 3)
            if (patchResult.isSupported) return patchResult.result as Int
            AppMethodBeat.i(22309)
            // The hash is taken from the array's contents, so it changes whenever an element of
            // teeth changes or teeth is reassigned. Such an event must not be mutated while it is
            // held in a hashed collection.
            return teeth.contentHashCode().also {
                AppMethodBeat.o(22309)
            }
        }

        override fun toString(): String {
            // A patched result must be a String, or the cast fails.
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8648, 2)
            if (patchResult.isSupported) return patchResult.result as String
            AppMethodBeat.i(22307)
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
    data class SharkToothStatusEvent(var state: Int, var result: Boolean = false, var toothNo: Int = 0) : LiveEvent() {
        /**
         * Only toString is overridden here, so equals and hashCode stay the generated ones over
         * state, result and toothNo.
         */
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

            // ArrayList equality compares the elements in order, so the same uids in a different
            // order are not equal.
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
            // The list hash is built from its elements. Adding or removing a uid, or assigning a
            // new list, changes the hash.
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
        override fun toString(): String {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8605, 1)
            if (patchResult.isSupported) return patchResult.result as String
            AppMethodBeat.i(21379)
            return "PanelChangeEvent(visible=$visible)".also {
                AppMethodBeat.o(21379)
            }
        }

    }

    object ShowActivityContainerEvent : LiveEvent()

    object CloseActivityContainerEvent : LiveEvent()

}
