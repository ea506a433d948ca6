/*
 * Serializable value with title texts, background picture, color, scheme and nullable start and
 * end times.
 */
package com.bx.im.model

import java.io.Serializable

data class GodWarmBean(
        val mainTitle: String?,
        val subTitle: String?,
        val bgPic: String?,
        val color: String?,
        val scheme: String?,
        val startTime: Long?,
        val endTime: Long?
) : Serializable
