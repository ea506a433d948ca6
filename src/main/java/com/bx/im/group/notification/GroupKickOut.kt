/*
 * Serializable payload for removal from a group, with the removed user's IM accid and app uid.
 */
package com.bx.im.group.notification

import java.io.Serializable

data class GroupKickOut(
    var groupId: String? = null, //群ID
    var accId: String? = null, //被踢的用户云信的accid
    var uid: String? = null, //被踢的用户app的uid
    var toast: String? = null //提示文案
) : Serializable
