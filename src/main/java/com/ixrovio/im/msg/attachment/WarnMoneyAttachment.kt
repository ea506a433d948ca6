/*
 * Holds one text message for a custom attachment of type 714 and converts it to and from a JSON
 * object under the "msg" key. packData, parseData and the content setter each pass their arguments
 * to PatchDispatcher.dispatch first and return early when the result is marked supported.
 * Otherwise they run their body between matching AppMethodBeat.i/o calls.
 */
package com.ixrovio.im.msg.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.attchment.CustomAttachment

class WarnMoneyAttachment() : CustomAttachment(714) {
    private var msg: String = ""

    override fun packData(): JSONObject {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1501, 0)
        if (result.isSupported) {
            // The dispatched result is cast and returned in place of the locally built object.
            return result.result as JSONObject
        }
        AppMethodBeat.i(45945)
        val data = JSONObject()
        data["msg"] = msg
        AppMethodBeat.o(45945)
        return data
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 1501, 1).isSupported) {
            return
        }
        AppMethodBeat.i(45946)
        msg = data.getString("msg")
        AppMethodBeat.o(45946)
    }

    /**
     * Reads and writes the same msg field that packData serializes, so assigning content before
     * packData sets the "msg" value.
     */
    var content: String
        get() = msg
        set(content) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(content), this, false, 1501, 2).isSupported) {
                return
            }
            AppMethodBeat.i(45947)
            msg = content
            AppMethodBeat.o(45947)
        }
}
