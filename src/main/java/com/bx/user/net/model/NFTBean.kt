/*
 * Serializable holder of a mutable, nullable icon list and a reassignable schema string.
 */
package com.bx.user.net.model

import java.io.Serializable

data class NFTBean(
    var icons: MutableList<String>?,
    var schema: String?
) : Serializable
