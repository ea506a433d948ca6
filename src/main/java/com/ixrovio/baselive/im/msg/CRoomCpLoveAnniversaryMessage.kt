/*
 * Message of type 11546 that maps its whole JSON payload to CpLoveInfo through parse. needFilter
 * returns true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.extension.parse

class CRoomCpLoveAnniversaryMessage : AbsCRoomMessage(11546){

    var cpLoveInfo: CpLoveInfo? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // Any parse failure is swallowed, and cpLoveInfo stays null.
        runCatching {
            cpLoveInfo = parse(data.toString(), CpLoveInfo::class.java)
        }

    }

    override fun needFilter(): Boolean {
        return true
    }
}
