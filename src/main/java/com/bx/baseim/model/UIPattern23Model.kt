/*
 * Reads status, gift id, type and business code from the message's JSON data, and lets the status
 * be changed in place. The companion object holds public constants: the JSON keys, the status
 * values 0 to 2, a visibility flag and two type codes. The getters default to an empty string or
 * 0, and fastjson does not serialize them.
 */
package com.bx.baseim.model

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import com.bx.soraka.trace.core.AppMethodBeat

class UIPattern23Model : TypeDataPatternModel<JSONObject, Pattern23Model>() {

    companion object {
        //状态
        const val KEY_STATUS = "status"
        //礼物id
        const val KEY_GIFT_ID = "giftId"
        //类型
        const val KEY_TYPE= "type"
        //跳转链接
        const val KEY_SCHEME = "scheme"
        //业务id
        const val KEY_BUSINESS_CODE = "businessCode"

        //未开始
        const val STATUS_UNSTART = 0
        //进行中
        const val STATUS_PROGRESS = 1
        //已完成
        const val STATUS_FINISH = 2

        //1为可见状态
        const val FLAG_VISIBLE = 1
        const val TYPE_G0T_ORDER = "1034"
        const val TYPE_ORDER_FINISH = "1035"
    }

    // 获取业务id
    @get:JSONField(serialize = false )
    val businessCode : String
        get(){
            AppMethodBeat.i(31426)
            val result =  this.data?.getString(KEY_BUSINESS_CODE) ?: ""
            AppMethodBeat.o(31426)
            return result

        }

    @get:JSONField(serialize = false )
    val status : Int
        get(){
            AppMethodBeat.i(31427)
            // getIntValue gives 0 for a missing key, and the elvis operator gives 0 for null data.
            // Either way, an absent status reads the same as STATUS_UNSTART.
            val result =  this.data?.getIntValue(KEY_STATUS) ?: 0
            AppMethodBeat.o(31427)
            return result

        }

    @get:JSONField(serialize = false )
    val giftId : String
        get(){
            AppMethodBeat.i(31421)
            val result =  this.data?.getString(KEY_GIFT_ID) ?: ""
            AppMethodBeat.o(31421)
            return result

        }
    @get:JSONField(serialize = false )
    val type : String
        get(){
            AppMethodBeat.i(31424)
            val result =  this.data?.getString(KEY_TYPE) ?: ""
            AppMethodBeat.o(31424)
            return result

        }

    fun updateStatus(status : Int){
        AppMethodBeat.i(31420)
        // Writes into the same data object the getters read, so a later read of status returns the
        // new value. Nothing happens when data is null.
        this.data?.put(KEY_STATUS,status)
        AppMethodBeat.o(31420)
    }

}
