/*
 * Serializable holder for a stream's id, URL, supplier, nested StreamInfoData and an error
 * message.
 */
package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * Every property is nullable and defaults to null.
 */
data class VideolinkData(var streamId: String? = null,
                         var streamUrl: String? = null,
                         var supplier: String? = null,
                         var errorMsg: String? = null,
                         var streamInfo: StreamInfoData? = null) : Serializable
