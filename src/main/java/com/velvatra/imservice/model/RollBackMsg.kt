package com.velvatra.imservice.model

/**
 * A message that takes back an earlier one: the id of the message taken back and the time.
 */
class RollBackMsg {
    var extMsgId: String? = null
    var timestamp: String = ""
}
