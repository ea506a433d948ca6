package com.bx.baseim.model

import java.io.Serializable

/**
 * An official (system) account as the message API lists it: its IM account, the name and the
 * avatar its session shows.
 */
class SystemOfficialAccountModel : Serializable {
    @JvmField
    var accid: String? = null
    @JvmField
    var title: String = ""
    @JvmField
    var avatar: String? = null
}
