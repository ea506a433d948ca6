/*
 * Holds the room message with type code 11518, which reports that a gobang (五子棋) game is over.
 * parseData copies the scene, the game ids, the uid, the title, the user and anchor texts, the
 * user type and the type from the JSON payload, after the base parse has run. needFilter returns
 * true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Desc: 五子棋，游戏结束
 */
class NewGobangGameOverMessage : AbsCRoomMessage(11518) {

    var scene: String? = null
    var gameRecordId: String? = null
    var sonaGameId: String? = null
    var title: String? = null
    var userContent: String? = null
    var anchorContent: String? = null
    var userType: String? = null
    var type: String? = null

    override fun parseData(data: JSONObject) {
        // When the dispatcher reports this call as supported, the method returns at once, skipping
        // both the base parse and every field read below.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8365, 0).isSupported) {
            return
        }
        AppMethodBeat.i(17088)
        super.parseData(data)
        scene = data.getString("scene")
        gameRecordId = data.getString("gameRecordId")
        sonaGameId = data.getString("sonaGameId")
        // uid is inherited. It is assigned after super.parseData, so this value replaces anything
        // the base step set.
        uid = data.getString("uid")
        title = data.getString("title")
        userContent = data.getString("userContent")
        anchorContent = data.getString("anchorContent")
        userType = data.getString("userType")
        type = data.getString("type")
        AppMethodBeat.o(17088)
    }

    override fun needFilter(): Boolean {
        return true
    }

}
