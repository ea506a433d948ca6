/*
 * Extends ArrayList of BarrierPlayerInfo so that its lookups, size and removals each go through
 * PatchDispatcher.dispatch first. When dispatch does not report isSupported, each of these members
 * defers to the ArrayList implementation between matching AppMethodBeat.i and AppMethodBeat.o
 * calls. Adding elements and all other members are inherited unchanged. BarrierPlayerInfo does not
 * override equals, so contains, indexOf, lastIndexOf and remove match elements by reference
 * identity.
 */
package com.ixrovio.baselive.im.msg

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

import java.util.ArrayList

class BarrierPlayerList : ArrayList<BarrierPlayerInfo>() {
    override fun contains(barrierPlayerInfo: BarrierPlayerInfo): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(barrierPlayerInfo), this, false, 8167, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(10366)
        val contains = super.contains(barrierPlayerInfo)
        AppMethodBeat.o(10366)
        return contains
    }

    /**
     * This overrides the Kotlin size property, which maps to size() on the JVM, so Java callers
     * pass through the same dispatch check.
     */
    override val size: Int
        get() {
            val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8167, 10)
            if (patchResult.isSupported) {
                return patchResult.result as Int
            }
            AppMethodBeat.i(10377)
            val size = super.size
            AppMethodBeat.o(10377)
            return size
        }

    /**
     * Returns the first matching position, or -1 when no element matches.
     */
    override fun indexOf(barrierPlayerInfo: BarrierPlayerInfo): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(barrierPlayerInfo), this, false, 8167, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(10369)
        val indexOf = super.indexOf(barrierPlayerInfo)
        AppMethodBeat.o(10369)
        return indexOf
    }

    /**
     * Scans from the end and returns the last matching position, or -1 when no element matches.
     */
    override fun lastIndexOf(barrierPlayerInfo: BarrierPlayerInfo): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(barrierPlayerInfo), this, false, 8167, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(10371)
        val lastIndexOf = super.lastIndexOf(barrierPlayerInfo)
        AppMethodBeat.o(10371)
        return lastIndexOf
    }

    /**
     * Removes by position through the overridden removeAt, so one call here runs both its own
     * dispatch check and the one in removeAt. An index that is out of range throws
     * IndexOutOfBoundsException from ArrayList.
     */
    fun remove_2(index: Int): BarrierPlayerInfo {
        val patchResult = PatchDispatcher.dispatch(arrayOf(index), this, false, 8167, 7)
        if (patchResult.isSupported) {
            return patchResult.result as BarrierPlayerInfo
        }
        AppMethodBeat.i(10374)
        val remove = removeAt(index)
        AppMethodBeat.o(10374)
        return remove
    }

    /**
     * Removes only the first element that matches and returns whether one was found; any later
     * duplicates stay in the list.
     */
    override fun remove(barrierPlayerInfo: BarrierPlayerInfo): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(barrierPlayerInfo), this, false, 8167, 8)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(10375)
        val remove = super.remove(barrierPlayerInfo)
        AppMethodBeat.o(10375)
        return remove
    }

    override fun removeAt(index: Int): BarrierPlayerInfo {
        val patchResult = PatchDispatcher.dispatch(arrayOf(index), this, false, 8167, 6)
        if (patchResult.isSupported) {
            return patchResult.result as BarrierPlayerInfo
        }
        AppMethodBeat.i(10373)
        val removeAt = super.removeAt(index)
        AppMethodBeat.o(10373)
        return removeAt
    }
}
