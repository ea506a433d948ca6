/*
 * Serializable group entry whose fields start null, except select, which starts false.
 */
package com.bx.im.repository.model

import java.io.Serializable

class OrderGroupItemModel : Serializable{
    var groupId: String? = null
    var groupName: String? = null
    var groupIcon: String? = null
    var peopleSize: Int?  = null
    var select :Boolean = false

    constructor()
}
