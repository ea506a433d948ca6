/*
 * A serializable image URL with its width and height, used as the coverImage of PublishReq.
 */
package com.cyralio.publish.model

import java.io.Serializable

data class PublishImg(
    val imageUrl: String,
    val imgWidth: Int,
    val imgHeight: Int
) : Serializable
