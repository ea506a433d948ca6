/*
 * Serializable wrapper holding one nullable hotType integer, with no default.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class TimeLineHotChange(val hotType: Int?) : Serializable
