/*
 * Serializable tab record with a required integer type; the other four fields are nullable.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class TimeLineTabVO(
    val tabName: String?,
    val type: Int,
    val badgeIdA: String?,
    val badgeIdB: String?,
    val tabKey: String?
) : Serializable
