package com.bx.user.net.model

import java.io.Serializable

/** A school of the school list and its search. */
open class SchoolMo(var schoolName: String? = null) : Serializable
