/*
 * Wraps a single uid string as a serializable value whose equality, hash and text form all depend
 * on that uid alone. Each overridden method first calls PatchDispatcher and, when the result is
 * supported, returns that result instead of running its own body.
 */
package com.ixrovio.baselive.im.msg

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import java.io.Serializable

data class RoundLabel(
    var uid: String = ""
): Serializable {
    /**
     * Two labels are equal exactly when their uid strings are equal, so RoundLabel("a") equals any
     * other RoundLabel("a"). Every return path closes the AppMethodBeat.i call with a matching o
     * call.
     */
    override fun equals(other: Any?): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 8417, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(18626)
        if (this === other) {
            AppMethodBeat.o(18626)
            return true
        }
        if (other !is RoundLabel) {
            AppMethodBeat.o(18626)
            return false
        }
        if (uid != other.uid) {
            AppMethodBeat.o(18626)
            return false
        }
        AppMethodBeat.o(18626)
        return true
    }

    /**
     * Uses only the hash of uid, which keeps it consistent with equals: labels with equal uids
     * always hash alike.
     */
    override fun hashCode(): Int {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8417, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(18625)
        val res = uid.hashCode()
        AppMethodBeat.o(18625)
        return res
    }

    override fun toString(): String {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8417, 2)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(18624)
        val res = "RoundLabel(uid=$uid)"
        AppMethodBeat.o(18624)
        return res
    }

    /**
     * Runs after the constructor has set uid and makes only the paired AppMethodBeat calls.
     */
    init {
        AppMethodBeat.i(18615)
        AppMethodBeat.o(18615)
    }
}
