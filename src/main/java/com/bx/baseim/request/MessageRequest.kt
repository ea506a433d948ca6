package com.bx.baseim.request

import com.bx.baseim.configservice.IMConfigService
import com.bx.baseim.request.type.NetMessageType
import java.io.Serializable

/**
 * A custom message that the message API sends into a P2P session for the user: the other side, the
 * message's content type and its content (JSON that each request builds).
 */
open class MessageRequest(var anotherId: String?, @NetMessageType var type: Int) : Serializable {
    /**
     * Read from the config service once, when the request is built.
     */
    val app = IMConfigService.instance.getAppId()

    @JvmField
    var content: String? = null
}
