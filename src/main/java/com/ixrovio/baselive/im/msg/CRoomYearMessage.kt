/*
 * Parses a room message from a fastjson object into nullable text fields, two integer flags and an
 * optional nested DialogInfo, and asks for the message to be filtered.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.velvatra.util.base.JsonUtil

class CRoomYearMessage() :
    AbsCRoomMessage(11423) {
    var duration: String? = ""
    var notifyType: String? = ""
    var contentType: String? = ""
    var contentUrl: String? = ""
    var text: String? = ""
    var jumpSchema: String? = ""
    var showDialog: Int = 0
    var activityId: String? = ""
    var dialog: DialogInfo? = null
    var enableGuest: Int = 0

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        duration = data.getString("duration")
        notifyType = data.getString("notifyType")
        contentType = data.getString("contentType")
        contentUrl = data.getString("contentUrl")
        text = data.getString("text")
        jumpSchema = data.getString("jumpSchema")
        // getIntValue gives 0 when showDialog or enableGuest is missing, while getString sets a
        // missing string field to null and replaces its empty default.
        showDialog = data.getIntValue("showDialog")
        activityId = data.getString("activityId")
        enableGuest = data.getIntValue("enableGuest")
        // The dialog object is turned back into JSON text and read through JsonUtil with a Gson
        // TypeToken, so a missing dialog key leaves dialog null.
        val dialogJson = data.getJSONObject("dialog")
        val type = object : TypeToken<DialogInfo>() {}.type
        dialog = if (dialogJson != null) JsonUtil.fromJson(dialogJson.toString(), type) else null
    }

    override fun needFilter(): Boolean {
        return true
    }
}
