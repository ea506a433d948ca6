/*
 * Keeps a serializable list of UserLabel items and sends the lookup, removal and size calls it
 * overrides through PatchDispatcher.dispatch before falling back to plain ArrayList behaviour.
 * When the dispatch result isSupported, that result is returned and the ArrayList call is skipped.
 * Otherwise the super call runs between AppMethodBeat.i and AppMethodBeat.o calls with a shared
 * number. Methods not overridden here, such as add or get, go straight to ArrayList.
 */
package com.ixrovio.baselive.user.model

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.io.Serializable
import java.util.ArrayList

class LabelList : ArrayList<UserLabel>(), Serializable {

    /**
     * ArrayList matches elements with equals, so the result depends on how UserLabel defines
     * equality.
     */
    override fun contains(element: UserLabel): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(element), this, false, 8755, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(26195)
        val contains = super.contains(element)
        AppMethodBeat.o(26195)
        return contains
    }

    /**
     * Returns the first matching position, or -1 when the list holds no equal element.
     */
    override fun indexOf(element: UserLabel): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(element), this, false, 8755, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(26197)
        val idx = super.indexOf(element)
        AppMethodBeat.o(26197)
        return idx
    }

    /**
     * Searches from the end, so when a label appears twice this returns the higher position.
     */
    override fun lastIndexOf(element: UserLabel): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(element), this, false, 8755, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(26199)
        val idx = super.lastIndexOf(element)
        AppMethodBeat.o(26199)
        return idx
    }

    override fun remove(element: UserLabel): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(element), this, false, 8755, 8)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(26203)
        val remove = super.remove(element)
        AppMethodBeat.o(26203)
        return remove
    }

    /**
     * Removes by position and throws IndexOutOfBoundsException for an index outside 0 until size.
     * remove(element) above removes by value instead.
     */
    override fun removeAt(index: Int): UserLabel {
        val patchResult = PatchDispatcher.dispatch(arrayOf(index), this, false, 8755, 6)
        if (patchResult.isSupported) {
            return patchResult.result as UserLabel
        }
        AppMethodBeat.i(26201)
        val removeAt = super.removeAt(index)
        AppMethodBeat.o(26201)
        return removeAt
    }

    override val size: Int
        get() {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8755, 10)
            if (patchResult.isSupported) {
                return patchResult.result as Int
            }
            AppMethodBeat.i(26205)
            val size = super.size
            AppMethodBeat.o(26205)
            return size
        }
}
