/*
 * Holds three per-message boolean switches, all true by default, and formats them as text. Because
 * the class is open and Serializable, subclasses inherit the flags and instances can be
 * serialized.
 */
package com.velvatra.hermes.db.entity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.io.Serializable

open class HMessageSetting : Serializable {

    var syncEnabled = true//是否sync

    var shouldBeCounted = true//是否应该被算入未读数

    var persistEnable = true//是否需要缓存此消息

    override fun toString(): String {
        // When the patch dispatcher reports support, its result is returned as the string.
        // Otherwise the three flags are formatted between the paired trace calls.
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 9428, 0)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(43287)
        val text = StringBuilder("HMessageSetting:{")
                .append(", syncEnabled: ").append(syncEnabled)
                .append(", shouldBeCounted: ").append(shouldBeCounted)
                .append(", persistEnable: ").append(persistEnable)
                .append("}")
                .toString()
        AppMethodBeat.o(43287)
        return text
    }
}
