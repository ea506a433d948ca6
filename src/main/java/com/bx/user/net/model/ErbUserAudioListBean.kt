/*
 * Serializable holder for a list of audio items, an anchor string and a nullable end flag.
 */
package com.bx.user.net.model

import com.bx.repository.model.erb.AudioItemBean
import java.io.Serializable

data class ErbUserAudioListBean(
    val audioList: List<AudioItemBean>?,
    val anchor: String?,
    val end: Boolean?
): Serializable
