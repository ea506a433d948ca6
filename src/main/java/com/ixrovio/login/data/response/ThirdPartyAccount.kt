package com.ixrovio.login.data.response

/**
 * A third-party account kind of the signed-in user: its type and name, whether it is bound, and
 * the bound account's user name.
 */
class ThirdPartyAccount {
    var unionType: String? = null
    var unionName: String? = null
    var bind: Boolean = false
    var userName: String? = null
}
