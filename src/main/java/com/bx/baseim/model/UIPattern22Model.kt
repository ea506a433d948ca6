/*
 * Classifies the message by its display action and reads update-related fields from its JSON data.
 * The display checks read pattern.patternData.displayAction, and the other getters read data with
 * getString. Each result is null or false when any object on its path is absent.
 */
package com.bx.baseim.model

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import com.bx.soraka.trace.core.AppMethodBeat

class UIPattern22Model : TypeDataPatternModel<JSONObject, Pattern22Model>() {

    companion object {
        private const val REFRESH_IM_KEY = "refreshIM"
        private const val REFRESH_IM_VALUE = "1"
        private const val ACTION_NORMAL = "0"
        private const val ACTION_UPDATE = "1"
    }

    //动作 是否为更新消息
    fun checkIsUpdateMsg() : Boolean{
        AppMethodBeat.i(31398)
        // This compares against "1" and isNormalMsg compares against "0". The two are never true
        // together, but both are false when the action is missing or has another value.
        val result = this.pattern?.patternData?.displayAction == ACTION_UPDATE
        AppMethodBeat.o(31398)
        return result
    }

    //获取订单 uuid
    fun getOrderUuid() : String?{
        AppMethodBeat.i(31403)
        val result = this.data?.getString("uuid")
        AppMethodBeat.o(31403)
        return result
    }

    //获取类型
    fun getType() : String?{
        AppMethodBeat.i(31405)
        val result = this.data?.getString("type")
        AppMethodBeat.o(31405)
        return result
    }

    //更新的消息是否需要刷新im列表
    fun needRefreshIM() : Boolean{
        AppMethodBeat.i(31409)
        // True only when refreshIM reads as "1"; a missing key or null data gives false.
        val result = REFRESH_IM_VALUE == this.data?.getString(REFRESH_IM_KEY)
        AppMethodBeat.o(31409)
        return result
    }

    @JSONField(serialize = false)
    fun getUpdatedMsgId() : String?{
        AppMethodBeat.i(31411)
        val result = this.data?.getString("updatedMsgId")
        AppMethodBeat.o(31411)
        return result
    }

    //判断是否是 普通消息
    fun isNormalMsg() : Boolean{
        AppMethodBeat.i(31402)
        val result = this.pattern?.patternData?.displayAction == ACTION_NORMAL
        AppMethodBeat.o(31402)
        return result
    }
}
