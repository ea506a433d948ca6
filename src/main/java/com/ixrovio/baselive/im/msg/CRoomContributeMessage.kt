/*
 * Weekly contribution update of type 11456 holding two long counters read from JSON, each 0 when
 * its key is absent. It renders no text, and needFilter returns true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class CRoomContributeMessage : AbsCRoomMessage(11456) {

    var weekTotalCount = 0L

    var anchorReceiveValue = 0L

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        weekTotalCount = data.getLongValue("weekTotalCount")
        anchorReceiveValue = data.getLongValue("anchorReceiveValue")
    }

    override fun needFilter(): Boolean {
        return true
    }
}
