/*
 * Serializable pair of an optional text and an integer status that defaults to 0.
 */
package com.bx.baseim.net

import java.io.Serializable

data class RecommendApplyGroupResult(

    var text: String?,

    var status: Int = 0
) : Serializable
