/*
 * Pairs an event type code with a message body in one serializable value.
 */
package com.velvatra.webcs.delegate

import com.velvatra.webcs.message.Message
import java.io.Serializable

data class WebMessage(val eventType: Int, val msgBody: Message) : Serializable {

}
