/*
 * Guess-result notice. parseData stores liveRoomId and uid, then hands the same object to
 * parseGuessResult, which turns the result array into a typed list. needFilter always returns
 * true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil

/**
 * <p>
 * 竞猜结果
 */
class CRoomGuessResultMessage : AbsCRoomMessage(11447) {

    var liveRoomId: String? = null
    /**
     * Null when the payload has no result array.
     */
    var result: List<GuessResult>? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8205, 0).isSupported) {
            return
        }
        AppMethodBeat.i(11801)
        liveRoomId = data.getString("liveRoomId")
        uid = data.getString("uid")
        parseGuessResult(data)
        AppMethodBeat.o(11801)
    }

    /**
     * The fastjson array is serialized back to a string and parsed by JsonUtil with a TypeToken,
     * whose anonymous subclass keeps the generic List<GuessResult> type at runtime. When the key
     * is missing, result keeps its previous value.
     */
    private fun parseGuessResult(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8205, 1).isSupported) {
            return
        }
        AppMethodBeat.i(11802)
        val array = data.getJSONArray("result")
        if (array != null) {
            result = JsonUtil.fromJson(array.toString(), object : TypeToken<List<GuessResult>>() {}.type)
        }
        AppMethodBeat.o(11802)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
