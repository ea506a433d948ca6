/*
 * Holds an action code and an optional url as a value object, with string, hash and equality
 * behaviour built from both fields. Each method first asks PatchDispatcher with its own index, and
 * returns that result instead of running its body when the result reports isSupported.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts.view

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class UpdateH5(val action: Int, val url: String?) {
    override fun toString(): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2762, 1)
        if (result.isSupported) {
            return result.result as String
        }
        // Every exit path below calls AppMethodBeat.o with the same id passed to AppMethodBeat.i.
        AppMethodBeat.i(11749)
        val text = "UpdateH5(action=${action}, url=${url})"
        AppMethodBeat.o(11749)
        return text
    }

    override fun hashCode(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2762, 2)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(11750)
        // The hash is 31 times action plus the url's hash, with a null url counting as 0; for
        // example, action 3 with a null url gives 93.
        val hash = 31 * action + (if (url != null) url.hashCode() else 0)
        AppMethodBeat.o(11750)
        return hash
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 2762, 3)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(11751)
        if (this === other) {
            AppMethodBeat.o(11751)
            return true
        }
        if (other !is UpdateH5) {
            AppMethodBeat.o(11751)
            return false
        }
        if (action != other.action) {
            AppMethodBeat.o(11751)
            return false
        }
        // Two instances are equal only when both action and url match, so equal objects also get
        // equal hash codes.
        AppMethodBeat.o(11751)
        return if (url != other.url) {
            false
        } else true
    }
}
