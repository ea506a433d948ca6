/*
 * Serializable request for a group message. It holds the app id, taken from IMConfigService when
 * the object is created, plus a target id, a message type and string content. The second
 * constructor turns a JSON object into a string, and a null object gives an empty string.
 */
package com.bx.baseim.request

import com.alibaba.fastjson.JSONObject
import com.bx.baseim.configservice.IMConfigService
import com.bx.baseim.request.type.NetMessageType
import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * 群消息请求
 */
class GroupMessageRequest : Serializable {
    val app = IMConfigService.instance.getAppId()
    var anotherId: String?
    @NetMessageType
    var type: Int
    /**
     * Neither constructor sets this, so it stays null unless a caller assigns it afterwards.
     */
    var groupShowNo: String? = null

    var content: String?

    constructor(anotherId: String?, type: Int, content: String) {
        AppMethodBeat.i(32227) //class com.bx.baseim.request.GroupMessageRequest
        this.anotherId = anotherId
        this.type = type
        this.content = content
        AppMethodBeat.o(32227) //class com.bx.baseim.request.GroupMessageRequest
    }


    constructor(anotherId: String?, type: Int, contentObj: JSONObject?) {
        AppMethodBeat.i(32229) //class com.bx.baseim.request.GroupMessageRequest
        this.anotherId = anotherId
        this.type = type
        // toJSONString serialises the object as it is at this moment, so later changes to
        // contentObj do not reach content.
        content = contentObj?.toJSONString() ?: ""
        AppMethodBeat.o(32229) //class com.bx.baseim.request.GroupMessageRequest
    }
}
