/*
 * Serializable holder for a mutable label type, an untyped URL value and optional CommonLabelBean
 * parameters.
 */
package com.ixrovio.baselive.user.model

import java.io.Serializable

data class UserLabel(
    var type: Int = 0,
    val compatUrl: Any? = null,
    val param: CommonLabelBean? = null
) : Serializable
