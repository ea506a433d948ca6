/*
 * Guess-start notice. parseData stores the guess id, room id, title and uid, needFilter always
 * returns true, and guessInfo wraps the parsed title for callers.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * <p>
 * 竞猜开始
 */
class CRoomGuessBeginMessage : AbsCRoomMessage(11446) {

    var guessId: String? = null //竞猜ID
    var liveRoomId: String? = null //直播间ID
    var title: String? = null //标题

    /**
     * Builds a new GuessInfo on every call from title alone; guessId and liveRoomId are not
     * passed. title is null until parseData has run, or when the key is missing.
     */
    fun guessInfo(): GuessInfo {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8202, 1)
        if (dispatch.isSupported) {
            return dispatch.result as GuessInfo
        }
        AppMethodBeat.i(11764)
        val guessInfo = GuessInfo(title)
        AppMethodBeat.o(11764)
        return guessInfo
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8202, 0).isSupported) {
            return
        }
        AppMethodBeat.i(11763)
        super.parseData(data)
        liveRoomId = data.getString("liveRoomId")
        guessId = data.getString("guessId")
        title = data.getString("title")
        uid = data.getString("uid")
        AppMethodBeat.o(11763)
    }

    /**
     * Fixed to true for every instance, so the filter path always applies to this message.
     */
    override fun needFilter(): Boolean {
        return true
    }
}
