/*
 * Carries pet state of type 11473, read from JSON: level, exp, expTotal, bokeImg and
 * produceShitTime. It builds no text of its own, and needFilter always returns true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

/**
 * <Dialog>宠物信息更新</Dialog>
 */
class BokePetInfoUpdateMessage : AbsCRoomMessage(11473){

    var bokeImg = ""

   var exp = 0

   var expTotal = 0

   var produceShitTime = 0L

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // level is inherited from the base class, and getIntValue yields 0 when a key is missing.
        level = data.getIntValue("level")
        exp = data.getIntValue("exp")
        expTotal = data.getIntValue("expTotal")
        bokeImg = data.getString("bokeImg") ?: ""
        produceShitTime = data.getLongValue("produceShitTime")
    }

    override fun needFilter(): Boolean {
        return true
    }
}
