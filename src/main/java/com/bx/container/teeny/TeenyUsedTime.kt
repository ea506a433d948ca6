/*
 * Serializable holder of a tip, a continue-use flag and a count of remaining seconds, all of them
 * nullable.
 */
package com.bx.container.teeny

import java.io.Serializable

data class TeenyUsedTime(val notCanUseTip: String?, val canContinueUse: Boolean?, val remainSecond: Int?) : Serializable
