package com.ixrovio.baselive.livebus

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.sona.data.entity.UserVolume

import java.util.ArrayList
import java.util.Arrays

/**
 * Sealed, so a when over LiveEvent can list every subclass without an else branch, and adding a
 * subclass breaks each such exhaustive when until it handles the new case.
 */
sealed class LiveEvent {

    data class PlayWithSaveGameInfoEvent(
        var id: String = ""
    ) : LiveEvent() {
        /**
         * Every overridden method first asks PatchDispatcher and returns its result if it reports
         * support. Only otherwise does the local body run.
         */
        override fun toString(): String {
            // The first argument carries the method's own arguments: empty here, and
            // arrayOf(other) in equals. Each method in this class uses its own second number (2,
            // 3, 4), so keep those distinct when adding a method.
            val patchResult: PatchResult =
                PatchDispatcher.dispatch(
                    emptyArray(),
                    this,
                    false,
                    8608,
                    2
                )
            return if (patchResult.isSupported) {
                // The cast throws if the dispatched result is null or not a String. The same holds
                // for the Int and Boolean casts below.
                patchResult.result as String
            } else {
                // Each i is matched by an o with the same number before the value is returned.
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
                // id is a var, so changing it after the event is stored in a hash-based set or map
                // leaves it under its old hash.
                val hash = id?.hashCode() ?: 0
                AppMethodBeat.o(21441)
                hash
            }
        }

        /**
         * Two instances are equal exactly when their ids are equal, which keeps this consistent
         * with hashCode.
         */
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
                if (this !== other) {
                    if (other !is PlayWithSaveGameInfoEvent) {
                        // Every early return closes the bracket with o first, so no exit path
                        // leaves an i unmatched.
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
         * Runs on every construction, including instances made by copy().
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
         * As an object this has one instance, and this block runs once, on first access.
         */
        init {
            AppMethodBeat.i(21433)
            AppMethodBeat.o(21433)
        }
    }

    /**
     * Same dispatch and bracket pattern as PlayWithSaveGameInfoEvent, under its own numbers.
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
     * A data class does not compare arrays by content on its own, so this class writes equals and
     * hashCode by hand.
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
                // Arrays.toString prints the elements rather than the array's identity. For
                // example, uidArray of "a" and "b" gives "CommonVoiceData(uidArray=[a, b])".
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
                if (this !== other) {
                    if (other !is CommonVoiceData) {
                        AppMethodBeat.o(19881)
                        return false
                    }
                    // 数组按引用比较，哈希按内容计算
                    if (uidArray != other.uidArray) {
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
     * soundList is mutable and shared by reference, so changes to the list after posting are
     * visible to every holder of this event.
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
                // The hash covers every element in order, so adding, removing or reordering
                // entries changes it.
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
                    // ArrayList equality compares size, order and each element through
                    // UserVolume's equals.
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
     * Only toString is overridden here. equals, hashCode and copy are the data-class ones, built
     * from action and result. Omitted arguments give action -1 and result false.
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
         * equals and hashCode come from the data class and depend only on isOpen.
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
     * Two events with the same isShow are equal, since only toString is overridden.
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
}
