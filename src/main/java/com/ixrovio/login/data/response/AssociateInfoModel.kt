package com.ixrovio.login.data.response

/**
 * The answer to binding a third-party account (its type and key) to the signed-in user.
 */
class AssociateInfoModel {
    var unionType: String? = null
    var bind: Boolean = false
}
