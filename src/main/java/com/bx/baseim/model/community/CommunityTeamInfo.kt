/*
 * Serializable team record whose string flags are read through helpers that compare against "1",
 * and whose string timestamp is parsed into msgTime. Setters store any value unchecked, each
 * wrapped in paired AppMethodBeat calls.
 */
package com.bx.baseim.model.community

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class CommunityTeamInfo : Serializable {
    var teamId: String? = null
    var teamName: String? = null
    var teamIcon: String? = null
    var highContent: String? = null
    var subContent: String? = null
    var teamScheme: String? = null
    var redCount: Int = 0
    var lastMsgTimestamp: String? = null

    /** 0:打开免打扰；1：关闭免打扰 */
    var disturb: String = "1"
        set(value) {
            AppMethodBeat.i(31591)
            field = value
            AppMethodBeat.o(31591)
        }

    /** 0:不置顶；1：置顶 */
    var top: String = "0"
        set(value) {
            AppMethodBeat.i(31619)
            field = value
            AppMethodBeat.o(31619)
        }

    /** 0:关闭推送；1：开启推送 */
    var haveInnerPush: String = "0"
        set(value) {
            AppMethodBeat.i(31623)
            field = value
            AppMethodBeat.o(31623)
        }

    val msgTime: Long
        get() {
            AppMethodBeat.i(31608)
            // Null or non-numeric text yields 0, e.g. "12a" gives 0 and "1500" gives 1500.
            val ret = (lastMsgTimestamp?.toLongOrNull() ?: 0L)
            AppMethodBeat.o(31608)
            return ret
        }

    fun isDisturbOpen() :Boolean {
        AppMethodBeat.i(31594)
        // Exact match only: the default "1" gives true, while "0" or " 1" give false.
        val ret = disturb == "1"
        AppMethodBeat.o(31594)
        return ret
    }

    fun isTop() :Boolean {
        AppMethodBeat.i(31621)
        val ret = top == "1"
        AppMethodBeat.o(31621)
        return ret
    }

    fun showPush() :Boolean {
        AppMethodBeat.i(31624)
        // The default "0" makes this false until the field is set to exactly "1".
        val ret = haveInnerPush == "1"
        AppMethodBeat.o(31624)
        return ret
    }
}
