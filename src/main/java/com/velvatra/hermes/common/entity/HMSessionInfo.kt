/*
 * Presents a session info entity as ISessionInfo, reading each value from the entity at call time.
 * Avatar, ext and name fall back to "" when null, so these getters never return null. sessionId
 * and version are passed through as the entity holds them.
 */
package com.velvatra.hermes.common.entity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.db.entity.HSessionInfoEntity

class HMSessionInfo(val entity: HSessionInfoEntity):ISessionInfo{

    init {
        AppMethodBeat.i(21532)
        AppMethodBeat.o(21532)
    }

    override fun getAvatar(): String {
        AppMethodBeat.i(21521)
        val ret = entity.avatar ?: ""
        AppMethodBeat.o(21521)
        return ret
    }

    override fun getExt(): String {
        AppMethodBeat.i(21526)
        val ret = entity.ext ?: ""
        AppMethodBeat.o(21526)
        return ret
    }

    override fun getNickName(): String {
        AppMethodBeat.i(21523)
        val ret = entity.name ?: ""
        AppMethodBeat.o(21523)
        return ret
    }

    override fun getSessionId(): String {
        AppMethodBeat.i(21519)
        val ret = entity.sessionId
        AppMethodBeat.o(21519)
        return ret
    }

    override fun getVersion(): Long {
        AppMethodBeat.i(21528)
        val ret = entity.version
        AppMethodBeat.o(21528)
        return ret
    }

}
