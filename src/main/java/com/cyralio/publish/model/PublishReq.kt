/*
 * An immutable, serializable request that bundles a classify code, duration, text, url, name, size
 * and a PublishImg cover.
 */
package com.cyralio.publish.model

import java.io.Serializable

data class PublishReq(
    val voiceClassifyCode: String,
    val duration: Long,
    val text: String,
    val url: String,
    val name: String,
    val size:Long,
    val coverImage: PublishImg
) : Serializable
