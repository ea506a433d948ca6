package com.ixrovio.usercenter.data.response

import java.io.Serializable

/**
 * The user's basic profile as the edit profile screen loads it (/user/basic/info): what its rows
 * show, the audit state of what was changed, and the profile video.
 */
class UserBasicInfoResponse : Serializable {
    var username: String? = null
    var avatar: String? = null
    var gender: Int = 0
    /** Milliseconds since the epoch. */
    var birthday: Long = 0
    var province: String? = null
    var city: String? = null
    var signature: String? = null
    /** How many more times the gender may be changed. */
    var editGenderTime: Int = 0
    var auditStatus: AuditStatusResponse = AuditStatusResponse()
    /** The profile video: its id (0 when there is none yet) and address. */
    var video: Video = Video()

    class Video : Serializable {
        var id: Long = 0
        var video: String? = null
    }
}
