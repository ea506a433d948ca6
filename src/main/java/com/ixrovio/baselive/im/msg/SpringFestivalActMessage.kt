/*
 * Handles a special room message of code 11493 that names a target user. parseData fills toUid
 * after the base class parses the payload, and isMyself then reports whether that target is the
 * current user, so parseData must run first.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.LiveUserManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class SpringFestivalActMessage : AbsCRoomSpecialMessage(11493) {

    var toUid: String? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8451, 0).isSupported) {
            return
        }
        AppMethodBeat.i(19008)
        super.parseData(data)
        toUid = data.getString("toUid")
        AppMethodBeat.o(19008)
    }

    /**
     * Compares toUid, not the sender, with the logged-in user; a missing toUid is passed on as
     * null.
     */
    override val isMyself: Boolean get() {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8451, 1)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(19009)
        val myself = LiveUserManager.getInstance().isCurrentUser(toUid)
        AppMethodBeat.o(19009)
        return myself
    }

    override fun needFilter(): Boolean {
        return true
    }
}
