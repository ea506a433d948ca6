/*
 * Serializable result holding a nullable list of AudioItemBean timbre entries.
 */
package com.bx.login.repository.model

import com.bx.repository.model.erb.AudioItemBean
import java.io.Serializable

data class TimbreInfoListResult(
    val timbreList: List<AudioItemBean>?
) : Serializable
