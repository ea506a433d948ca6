/*
 * Holds RoundLabel items in a serializable ArrayList. Its lookup, size and removal members pass
 * straight through to ArrayList once a PatchDispatcher check declines them. Matching goes through
 * RoundLabel.equals, so any label with the same uid counts as a match, even if it is a different
 * object.
 */
package com.ixrovio.baselive.im.msg

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import java.io.Serializable
import java.util.ArrayList

class RoundList: ArrayList<RoundLabel>(), Serializable {
    /**
     * True when any stored label has an equal uid, and always false on an empty list.
     */
    override fun contains(element: RoundLabel): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(element), this, false, 8418, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(18630)
        val cons = super.contains(element)
        AppMethodBeat.o(18630)
        return cons
    }

    /**
     * Kotlin maps this property onto size(), so Java callers reach this getter too.
     */
    override val size: Int
        get() {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8418, 10)
            if (patchResult.isSupported) {
                return patchResult.result as Int
            }
            AppMethodBeat.i(18650)
            val size = super.size
            AppMethodBeat.o(18650)
            return size
        }

    /**
     * Returns the index of the first label with an equal uid, or -1 when none matches; for [a, b,
     * a], searching for a gives 0.
     */
    override fun indexOf(element: RoundLabel): Int {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(element), this, false, 8418, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(18633)
        val index = super.indexOf(element)
        AppMethodBeat.o(18633)
        return index
    }

    /**
     * Searches from the end, so for [a, b, a] searching for a gives 2; returns -1 when no uid
     * matches.
     */
    override fun lastIndexOf(element: RoundLabel): Int {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(element), this, false, 8418, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(18636)
        val lastIndex = super.lastIndexOf(element)
        AppMethodBeat.o(18636)
        return lastIndex
    }

    /**
     * Removes only the first label with an equal uid and reports whether one was found; later
     * duplicates stay in the list.
     */
    override fun remove(element: RoundLabel): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(element), this, false, 8418, 8)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(18646)
        val remove = super.remove(element)
        AppMethodBeat.o(18646)
        return remove
    }

    /**
     * Removes by position and returns the removed label; an index outside 0 until size makes
     * ArrayList throw IndexOutOfBoundsException.
     */
    override fun removeAt(index: Int): RoundLabel {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(index), this, false, 8418, 6)
        if (patchResult.isSupported) {
            return patchResult.result as RoundLabel
        }
        AppMethodBeat.i(18640)
        val removeAt = super.removeAt(index)
        AppMethodBeat.o(18640)
        return removeAt
    }
}
