/*
 * Describes one timeline detail image; each text field, including width and height, is a String
 * that defaults to empty.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class TimelineDetailImageItemBean(
    val imageUrl: String? = "",
    val standardUrl: String? = "", //标准
    val themeColor: String? = "",
    val imgWidth: String? = "",
    val imgHeight: String? = "",
    val label: String? = "",
    val preViewUrl: String? = "", //预览细节图
    var whetherGif: Boolean = false,
) : Serializable
