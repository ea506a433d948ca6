/*
 * Serializable holder of four sup-reply strings, each defaulting to empty.
 */
package com.elralix.model.home.data

import java.io.Serializable

class SupReplyModel : Serializable {

    var supReplyUserId: String = ""
    var supReplyId: String = ""
    var supReplyUid: String = ""
    var supReplyNickname: String = ""
}
