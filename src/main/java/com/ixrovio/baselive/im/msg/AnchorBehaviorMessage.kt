/*
 * Holds a centred room reminder: dialog text, title, optional button text, display duration and a
 * message id, all filled by parseData after the parent parse. The type defaults to 10240, but a
 * caller may pass another. The custom setters only wrap the assignment in trace calls and store
 * the value unchanged.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 房间居中提醒
 */
class AnchorBehaviorMessage(type: Int = 10240
) : AbsCRoomMessage(type) {
    override fun needFilter() = true

    /**
     * 弹框文案
     */
    var contentDialog: String = ""
        set(value) {
            AppMethodBeat.i(9500)
            field = value
            AppMethodBeat.o(9500)
        }

    var title: String = ""
        set(value) {
            AppMethodBeat.i(9501)
            field = value
            AppMethodBeat.o(9501)
        }

    /**
     * Read with getIntValue, so a missing duration key gives 0.
     */
    var duration: Int = 0
    /**
     * 按钮
     */
    var button: String? = ""

    var messageId: String = ""
        set(value) {
            AppMethodBeat.i(9502)
            field = value
            AppMethodBeat.o(9502)
        }

    init {
        AppMethodBeat.i(9504)
        AppMethodBeat.o(9504)
    }

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(9503)
        super.parseData(data)
        duration = data.getIntValue("duration")
        // The JSON key is content, stored in contentDialog. A missing content, title or messageId
        // becomes an empty string.
        contentDialog = data.getString("content") ?: ""
        title = data.getString("title") ?: ""
        // Unlike the other strings, button can become null when its key is absent.
        button = data.getString("button")
        messageId = data.getString("messageId") ?: ""
        AppMethodBeat.o(9503)
    }
}
