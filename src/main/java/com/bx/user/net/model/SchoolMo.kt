package com.bx.user.net.model

import java.io.Serializable

/** A school of the school list and its search. */
open class SchoolMo(var schoolName: String? = null) : Serializable {
    /** The first letter of the name's reading, under which the list groups the school. */
    var firstLetter: String? = null
}
