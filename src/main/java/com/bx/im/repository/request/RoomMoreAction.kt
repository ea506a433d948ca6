/*
 * Serializable, mutable holder of one action's icon, scheme, name, type and tag id.
 */
package com.bx.im.repository.request

import java.io.Serializable

data class RoomMoreAction(var icon: String?, var scheme: String?, var iconName: String?, var type: String?, var tagId: String?): Serializable {
}
