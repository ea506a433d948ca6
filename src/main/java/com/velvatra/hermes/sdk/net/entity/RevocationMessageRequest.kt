package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * A message to revoke: its ids, its session and, for a team session, the team.
 */
class RevocationMessageRequest : Serializable {
    var yxMsgId: String? = null
    var extMsgId: String? = null
    var sessionId: String? = null
    var imSessionType: Int = 0
    var groupId: String? = null
    var toAccId: String? = null
}
