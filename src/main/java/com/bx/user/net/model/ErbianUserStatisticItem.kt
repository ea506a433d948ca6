/*
 * Serializable statistic entry holding a value string, a title and a scheme.
 */
package com.bx.user.net.model

import java.io.Serializable

data class ErbianUserStatisticItem(
    val statisticValue: String?,
    val title: String?,
    val scheme: String?
): Serializable
