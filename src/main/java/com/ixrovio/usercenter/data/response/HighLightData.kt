package com.ixrovio.usercenter.data.response

/**
 * The highlights of a live recording (its high moments): the clips, their owner, and how the
 * player shows them.
 */
class HighLightData {
    var highlightList: ArrayList<HighLight>? = null
    var userInfo: HighLightUser? = null
    var playbackType: Int = 0
    var landscape: Int = 0
    var index: Int = 0

    /** One clip: its tag, address, moment id and counters. */
    class HighLight {
        var tag: String? = null
        var url: String? = null
        var funId: String = ""
        var statisticsInfo: HighLightStatistics? = null
    }

    class HighLightStatistics {
        var comment: Long = 0
        var hasPraised: Boolean? = false
        var praise: Long = 0
        var reward: Long = 0
    }

    class HighLightUser {
        var uid: String? = null
        var userName: String? = null
        var avatar: String? = null
    }
}
