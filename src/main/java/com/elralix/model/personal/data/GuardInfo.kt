/*
 * Holds guard display data: most nullable properties start as empty strings or zero, but avatars
 * starts null.
 */
package com.elralix.model.personal.data

import java.io.Serializable

class GuardInfo : Serializable {
    var available: Int? = 0
    var title: String? = ""
    var countDesc: String? = ""
    var icon: String? = ""
    var scheme: String? = ""
    var unAvailableDesc: String? = ""
    var avatars: List<String>? = null
}
