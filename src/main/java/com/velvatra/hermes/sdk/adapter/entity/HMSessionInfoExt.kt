/*
 * Mutable serializable holder of sender, receiver and team names and avatars; teamVersion and siv
 * start at 0.
 */
package com.velvatra.hermes.sdk.adapter.entity

import java.io.Serializable

class HMSessionInfoExt : Serializable {
    var teamVersion: Long? = 0
    var fromName: String? = null
    var toName: String? = null
    var teamName: String? = null
    var fromAvatar: String? = null
    var toAvatar: String? = null
    var teamAvatar: String? = null
    var siv: Long? = 0
}
