/*
 * Bundles a type code, toToken and titleTemplateType into one serializable value.
 */
package com.bx.baseim.model.gift

import java.io.Serializable

data class BxGiftRequest (
    val type: Int = 0,
    val toToken: String? = null,
    val titleTemplateType: Int = 0,
) : Serializable
