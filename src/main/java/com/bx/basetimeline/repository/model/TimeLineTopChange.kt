/*
 * Carries the outcome of a top-status change: a nullable top flag and optional popup info.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class TimeLineTopChange(
    val isTop : Boolean?,
    val popupWindowInfo: PopupWindowInfo?,
) : Serializable
