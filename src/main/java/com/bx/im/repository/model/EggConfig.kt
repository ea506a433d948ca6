/*
 * Serializable config with trigger keywords, an optional image and a start/end time window whose
 * bounds default to 0.
 */
package com.bx.im.repository.model

import java.io.Serializable

data class EggConfig(
    /**
     * 触发关键词
     */
    val keyWords: List<String>?,
    /**
     * image url
     */
    val image: String? = null,
    /**
     * 有效时间开始时间
     */
    val startTime: Long = 0,
    /**
     *  有效时间结束时间
     */
    val endTime: Long = 0
) : Serializable
