/*
 * Serializable stream id, supplier and push URL, each nullable and defaulting to null.
 */
package com.velvatra.sona.data.entity

import java.io.Serializable

data class VideolinkSwitchData(var streamId: String? = null,
                               var supplier: String? = null,
                               var pushStreamUrl: String? = null) : Serializable
