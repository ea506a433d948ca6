package com.velvatra.hermes.channel.repository.model

/**
 * The session info a message carries (its `hmSI` JSON): both sides' names and avatars, the team's,
 * and the session info versions they were taken at.
 */
class HmSessionInfoExt {
    var siv: Long? = null
    var teamVersion: Long? = null
    var fromName: String? = null
    var fromAvatar: String? = null
    var toName: String? = null
    var toAvatar: String? = null
    var teamName: String? = null
    var teamAvatar: String? = null
}
