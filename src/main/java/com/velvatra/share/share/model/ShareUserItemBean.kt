package com.velvatra.share.share.model

import androidx.annotation.DrawableRes
import java.io.Serializable

/**
 * A person the share panel offers to share to: the name and avatar (an image address, or a
 * drawable when [resId] is set) and whether they are online.
 */
class ShareUserItemBean : Serializable {
    var nickname: String? = null
    var avatar: String? = null
    @DrawableRes
    var resId: Int = 0
    var avatarType: AvatarType = AvatarType.CIRCLE
    /** In px, for a rounded-rectangle avatar. */
    var avatarCornerRadius: Int = 0
    var online: Boolean = false

    /** A round avatar (which shows the online dot) or a rounded rectangle. */
    enum class AvatarType {
        CIRCLE,
        ROUND_RECT
    }
}
