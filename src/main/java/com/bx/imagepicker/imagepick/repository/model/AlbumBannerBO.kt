/*
 * One banner from the album banner request. Every field is nullable, and the class is Serializable
 * so it can be passed whole.
 */
package com.bx.imagepicker.imagepick.repository.model

import java.io.Serializable

data class AlbumBannerBO(
    val imageUrl: String? = null,
    val scheme: String? = null,
    var arthurContentId: String? = null
) : Serializable
