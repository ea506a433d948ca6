/*
 * Interprets update-message payloads. The displayAction of the pattern data marks a message as
 * normal ("0") or update ("1"), and keys in data give an order uuid, a type, a refresh flag and
 * the id of the updated message. Each accessor is bracketed by AppMethodBeat calls.
 */
package com.bx.baseim.model

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import com.bx.soraka.trace.core.AppMethodBeat

//更新消息模板数据结构
class UIPattern30Model : TypeDataPatternModel<JSONObject, Pattern30Model>() {
    companion object {
        private val ACTION_NORMAL: String = "0"
        private val ACTION_UPDATE: String = "1"
        private val REFRESH_IM_KEY: String = "refreshIM"
        private val REFRESH_IM_VALUE: String = "1"
    }

    /**
     * A null pattern, null patternData or any other action value makes this false, and isNormalMsg
     * behaves the same way.
     */
    fun checkIsUpdateMsg(): Boolean {
        AppMethodBeat.i(31467)
        val res = pattern?.patternData?.displayAction == ACTION_UPDATE
        AppMethodBeat.o(31467)
        return res
    }

    fun isNormalMsg(): Boolean {
        AppMethodBeat.i(31469)
        val res = pattern?.patternData?.displayAction == ACTION_NORMAL
        AppMethodBeat.o(31469)
        return res
    }

    fun getOrderUuid(): String? {
        AppMethodBeat.i(31470)
        val uuid = data?.getString("uuid")
        AppMethodBeat.o(31470)
        return uuid
    }

    fun getType(): String? {
        AppMethodBeat.i(31472)
        val type = data?.getString("type")
        AppMethodBeat.o(31472)
        return type
    }

    /**
     * True only when refreshIM is exactly the string "1". A missing key, a null data object or any
     * other value gives false.
     */
    fun needRefreshIM(): Boolean {
        AppMethodBeat.i(31475)
        val refreshIM = data?.getString(REFRESH_IM_KEY)
        val res = REFRESH_IM_VALUE == refreshIM
        AppMethodBeat.o(31475)
        return res
    }

    /**
     * Excluded from fastjson serialization.
     */
    @get:JSONField(serialize = false)
    val updatedMsgId: String?
        get() {
            AppMethodBeat.i(31476)
            val updatedMsgId = data?.getString("updatedMsgId")
            AppMethodBeat.o(31476)
            return updatedMsgId
        }
}
