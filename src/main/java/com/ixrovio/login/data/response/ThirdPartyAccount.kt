package com.ixrovio.login.data.response

/**
 * A third-party account kind of the signed-in user: its type (1 WeChat, 2 QQ), name and icon,
 * whether it is bound, and the bound account's user name; the list draws a line under each row
 * but the last.
 */
class ThirdPartyAccount {
    var unionType: Int? = null
    var unionName: String? = null
    var bind: Boolean = false
    var userName: String? = null
    var unionIcon: String? = null
    var showBottomLine: Boolean = true
}
