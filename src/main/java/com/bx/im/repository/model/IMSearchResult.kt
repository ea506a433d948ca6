package com.bx.im.repository.model

import java.io.Serializable

/**
 * One IM search result (a user or a group): its avatar, name and badge icon, the page it opens and
 * the page its avatar opens; `type` is its group's.
 */
class IMSearchResult : Serializable {
    var uid: String? = null
    var avatar: String? = null
    var nickname: String? = null
    var iconUrl: String? = null
    var schema: String? = null
    var avatarScheme: String? = null
    var type: String? = null
    var businessType: String? = null
}
