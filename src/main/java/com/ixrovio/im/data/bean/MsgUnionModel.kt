package com.ixrovio.im.data.bean

/**
 * One union (guild) notice: an invitation or application from [senderId], its data (the
 * applicant's uid and nickname...), whether it still waits for an answer ([isbutton]) and the
 * answer given.
 */
class MsgUnionModel {
    var patternId: Int? = null
    var pattern: NoticeSimpleInfo? = null
    var bizType: Int? = null
    var data: HashMap<String, String>? = null
    var uid: String? = null
    var senderId: String? = null
    var senderAvatar: String? = null
    var title: String? = null
    var content: String? = null
    var url: String? = null
    var createTimeStr: String? = null
    var isbutton: Boolean = false
    var handledResult: String? = null
    var sendImg: String? = null
    var highlightedText: List<SystemNoticeInfo.NotifyContent>? = null
}
