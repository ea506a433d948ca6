/*
 * Serializable model with a single nullable show flag that starts as null.
 */
package com.bx.im.repository.model

import java.io.Serializable

class OrderGroupInvitationModel : Serializable{
    var show: Boolean? = null

    constructor()

}
