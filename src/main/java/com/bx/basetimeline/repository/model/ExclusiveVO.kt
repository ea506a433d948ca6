/*
 * Serializable exclusive entry: title is never null, while personalScheme and avatar may be null.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class ExclusiveVO(val title: String = "",
                       val personalScheme: String? = "",
                       val avatar: String? = "",
                       ) : Serializable
