package com.ixrovio.im.data.bean

/** A one-to-one chat's settings: the other user, the message switches and the block switch. */
class ChatSetInfo {
    var user: ImUserVO = ImUserVO()
    var firstSetList: List<SetItemVO>? = null
    var secondSetList: List<SetItemVO>? = null

    class ImUserVO {
        var avatar: String? = null
        var nickname: String? = null
        var levelIcon: String? = null
    }

    class SetItemVO {
        var status: Int = 0
    }
}
