/*
 * Serializable value object that extends the friend-info type with nullable share-card fields:
 * text snippets, a QR code address, a background color, a label image and share data.
 */
package com.elralix.model.contacts.data

import com.elralix.model.home.data.ShareVO
import com.elralix.model.user.entity.UserFriendInfoVO

import java.io.Serializable

class UserShareCardInfoVo : UserFriendInfoVO(), Serializable {
    var snippet: String? = null
    var qrCodeUrl: String? = null
    var appTitle: String? = null
    var appContent: String? = null
    var backgroundColor: String? = null
    var singerLabelUrl: String? = null
    var shareVO: ShareVO? = null
}
