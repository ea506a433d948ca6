/*
 * Serializable holder of a team's push display fields, mostly nullable strings; disturb and top
 * are string flags whose setters only wrap the assignment in paired AppMethodBeat calls.
 */
package com.bx.baseim.model.community

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class CommunityPushInfo : Serializable {
    var teamId: String? = null
    var teamName: String? = null
    var teamIcon: String? = null
    var highContent: String? = null
    var subContent: String? = null
    var teamScheme: String? = null
    var redCount: Int = 0
    /**
     * Kept as a string; nothing here parses it.
     */
    var lastMsgTimestamp: String? = null

    /** 0:打开免打扰；1：关闭免打扰 */
    var disturb: String = "1"
        set(value) {
            AppMethodBeat.i(31560)
            field = value
            AppMethodBeat.o(31560)
        }

    /** 0:不置顶；1：置顶 */
    var top: String = "0"
        set(value) {
            AppMethodBeat.i(31581)
            field = value
            AppMethodBeat.o(31581)
        }
}
