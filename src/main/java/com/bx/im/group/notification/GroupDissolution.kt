/*
 * Serializable payload naming a dissolved group and the message to show.
 */
package com.bx.im.group.notification

import java.io.Serializable

data class GroupDissolution(
    var groupId: String? = null, //群ID
    var toast: String? = null //提示文案
) : Serializable
