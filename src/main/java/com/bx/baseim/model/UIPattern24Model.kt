/*
 * Exposes the count field of the message's JSON data as an Int. It gives 0 when data or the key is
 * missing and is hidden from fastjson serialization.
 */
package com.bx.baseim.model

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import com.bx.soraka.trace.core.AppMethodBeat

class UIPattern24Model : TypeDataPatternModel<JSONObject,Pattern24Model>() {
    @get:JSONField(serialize = false )
    val count : Int
        get(){
            AppMethodBeat.i(31434)
            val count =  this.data?.getIntValue("count") ?: 0
            AppMethodBeat.o(31434)
            return count
        }

}
