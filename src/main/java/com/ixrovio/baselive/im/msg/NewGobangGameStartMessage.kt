/*
 * Parses the room message with type code 11517, sent when a gobang game starts. After the base
 * parse it reads the scene, the game ids, the uid and localload from the payload.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Desc: 五子棋开始游戏
 */
class NewGobangGameStartMessage : AbsCRoomMessage(11517) {

    var scene: String? = null
    var gameRecordId: String? = null
    var sonaGameId: String? = null
    var localload: String? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8366, 0).isSupported) {
            return
        }
        AppMethodBeat.i(17149)
        super.parseData(data)
        scene = data.getString("scene")
        gameRecordId = data.getString("gameRecordId")
        sonaGameId = data.getString("sonaGameId")
        uid = data.getString("uid")
        // fastjson getString returns null for a missing key, and the elvis operator turns that
        // into an empty string, so localload is non-null after a completed parse.
        localload = data.getString("localload") ?: ""
        AppMethodBeat.o(17149)
    }

    override fun needFilter(): Boolean {
        return true
    }

}
