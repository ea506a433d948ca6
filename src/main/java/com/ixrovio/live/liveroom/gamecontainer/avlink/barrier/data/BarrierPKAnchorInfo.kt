/*
 * Pairs this room's anchor with the opposing anchor. equals, hashCode and toString are written out
 * by hand, and each first consults PatchDispatcher.dispatch and returns its result when supported.
 * Equality depends on both anchors in their positions.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.velvatra.avenger.base.PatchDispatcher

data class BarrierPKAnchorInfo(val anchor: LivePeopleInfo, val otherAnchor: LivePeopleInfo) {
    init {
        AppMethodBeat.i(45428)
        AppMethodBeat.o(45428)
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(other), this, false, 3943, 3)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(45436)
        // Identical references count as equal at once. Otherwise the other object must be a
        // BarrierPKAnchorInfo with an equal anchor and an equal otherAnchor.
        if (this !== other) {
            if (other !is BarrierPKAnchorInfo || anchor != other.anchor || otherAnchor != other.otherAnchor) {
                AppMethodBeat.o(45436)
                return false
            }
        }
        AppMethodBeat.o(45436)
        return true
    }

    override fun hashCode(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3943, 2)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(45435)
        // Order matters: anchor hashes 1 and 2 give 33, but swapped they give 63, matching equals,
        // which also treats a swapped pair as different.
        val hash = anchor.hashCode() * 31 + otherAnchor.hashCode()
        AppMethodBeat.o(45435)
        return hash
    }

    override fun toString(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3943, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(45434)
        val text = "BarrierPKAnchorInfo(anchor=$anchor, otherAnchor=$otherAnchor)"
        AppMethodBeat.o(45434)
        return text
    }
}
