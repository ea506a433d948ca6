package com.ixrovio.baselive.livebus

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * The private constructor means only the nested classes in this file can extend LiveEvent, so a
 * `when` over it can cover every case without an else branch.
 */
sealed class LiveEvent private constructor() {

    override fun toString(): String {
        // If the dispatcher reports the call as supported, its result replaces this body. A null
        // or non-String result makes the cast throw.
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8719, 0)
        return if (patchResult.isSupported) {
            patchResult.result as String
        } else {
            // Every nested class overrides this, so only the class name would ever show here.
            javaClass.simpleName
        }
    }

    data class ShowOperationSheet(val uid: String) : LiveEvent() {
        init {
            // Each i call is paired with an o call using the same number. Keep the pairs matched
            // when editing a body.
            AppMethodBeat.i(22968)
            AppMethodBeat.o(22968)
        }

        /**
         * Two instances are equal only when they are the same class and have the same uid. Any
         * change here has to be mirrored in hashCode, or hashed collections will break.
         */
        override fun equals(other: Any?): Boolean {
            val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 8666, 3)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            AppMethodBeat.i(22979)
            return when {
                this === other -> true
                // A null other fails this check, so it returns false without any explicit null
                // test.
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
     * The default of true applies only when a caller leaves this argument out.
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
     * The default source is used only when a caller does not pass one.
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
                // All three fields must match. Events that differ only in source are not equal.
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
     * Field order matters here. Swapping the hint and replied values produces a different event
     * and, in general, a different hash.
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

}
