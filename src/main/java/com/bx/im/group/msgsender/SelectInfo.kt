package com.bx.im.group.msgsender

import java.io.Serializable

/**
 * What the group's member picker (the Briralio mention panel) broadcasts back: the members picked
 * for a mention. Written from its caller, [GroupAtMsgSender].
 */
class SelectInfo : Serializable {
    var members: List<Member>? = null

    class Member : Serializable {
        var uid: String? = null
        var nickname: String? = null
    }
}
