/*
 * Backpack-detail request extending BxBaseRequest; type defaults to 1 and anchor to null.
 */
package com.bx.im.repository.model

import com.bx.core.net.BxBaseRequest

data class BackpackDetailRequest(
        val type : Int = 1,
        val anchor : String? = null
) : BxBaseRequest()
